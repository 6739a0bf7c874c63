package app.di.viewmodels;

import app.viewmodel.OtpViewModel2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Builds an OtpViewModel2 from two String parameters: otp at index 0 and referrer at index 1.
 */
public final class OtpSessionViewModelFactory extends Lambda implements Function2<Scope, DefinitionParameters, OtpViewModel2> {

    public static final OtpSessionViewModelFactory INSTANCE = new OtpSessionViewModelFactory();

    @Override
    public OtpViewModel2 invoke(Scope receiver, DefinitionParameters it) {
        String receiverName = "$this$viewModel";
        String parametersName = "$dstr$otp$referrer";
        Intrinsics.f(receiver, receiverName);
        Intrinsics.f(it, parametersName);
        Object otp = it.a(0, Reflection.a(String.class));
        Object referrer = it.a(1, Reflection.a(String.class));
        // Casting null to String succeeds, so either slot may reach the constructor as null.
        return new OtpViewModel2((String) otp, (String) referrer);
    }

    public OtpSessionViewModelFactory() {
        super(2);
    }
}
