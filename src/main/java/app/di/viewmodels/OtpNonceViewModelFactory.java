package app.di.viewmodels;

import app.viewmodel.OtpViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Builds an OtpViewModel from three String parameters ordered otp, nonce, referrer. Swapping any
 * two still compiles and casts, so callers must keep the order.
 */
public final class OtpNonceViewModelFactory extends Lambda implements Function2<Scope, DefinitionParameters, OtpViewModel> {
    public static final OtpNonceViewModelFactory INSTANCE = new OtpNonceViewModelFactory();

    @Override
    public OtpViewModel invoke(Scope receiver, DefinitionParameters it) {
        String receiverName = "$this$viewModel";
        String parametersName = "$dstr$otp$nonce$referrer";
        Intrinsics.f(receiver, receiverName);
        Intrinsics.f(it, parametersName);
        Object otp = it.a(0, Reflection.a(String.class));
        Object nonce = it.a(1, Reflection.a(String.class));
        Object referrer = it.a(2, Reflection.a(String.class));
        // Casting null to String succeeds, so a null slot reaches the constructor unchanged.
        return new OtpViewModel((String) otp, (String) nonce, (String) referrer);
    }

    public OtpNonceViewModelFactory() {
        super(2);
    }
}
