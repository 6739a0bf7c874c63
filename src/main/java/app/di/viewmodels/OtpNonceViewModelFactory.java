/*
 * Builds an OtpViewModel in a Koin scope from three String parameters read by position as otp,
 * nonce and referrer. The shared INSTANCE is the two-argument function Koin calls with the scope
 * and the parameter holder, and nothing is resolved from the scope itself.
 */
package app.di.viewmodels;

import app.viewmodel.OtpViewModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;


public final class OtpNonceViewModelFactory extends Lambda<OtpViewModel> implements Function2<Scope, ParametersHolder, OtpViewModel> {
    public static final OtpNonceViewModelFactory INSTANCE = new OtpNonceViewModelFactory();

    @Override
    public OtpViewModel invoke(Scope receiver, ParametersHolder it) {
        String receiverName = "$this$viewModel";
        String parametersName = "$dstr$otp$nonce$referrer";
        Intrinsics.checkNotNullParameter(receiver, receiverName);
        Intrinsics.checkNotNullParameter(it, parametersName);
        // The caller must pass the values in exactly this order; swapping otp and nonce would
        // still pass the casts, because both are Strings.
        Object otp = it.elementAt(0, Reflection.getOrCreateKotlinClass(String.class));
        Object nonce = it.elementAt(1, Reflection.getOrCreateKotlinClass(String.class));
        Object referrer = it.elementAt(2, Reflection.getOrCreateKotlinClass(String.class));
        return new OtpViewModel((String) otp, (String) nonce, (String) referrer);
    }

    public OtpNonceViewModelFactory() {
        super(2);
    }
}
