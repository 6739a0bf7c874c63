/*
 * Builds an OtpViewModel2 in a Koin scope from two String parameters, otp at position 0 and
 * referrer at position 1. The shared INSTANCE is the two-argument function Koin calls with the
 * scope and the parameter holder.
 */
package app.di.viewmodels;

import app.viewmodel.OtpViewModel2;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;


public final class OtpSessionViewModelFactory extends Lambda<OtpViewModel2> implements Function2<Scope, ParametersHolder, OtpViewModel2> {

    public static final OtpSessionViewModelFactory INSTANCE = new OtpSessionViewModelFactory();

    @Override
    public OtpViewModel2 invoke(Scope receiver, ParametersHolder it) {
        String receiverName = "$this$viewModel";
        String parametersName = "$dstr$otp$referrer";
        Intrinsics.checkNotNullParameter(receiver, receiverName);
        Intrinsics.checkNotNullParameter(it, parametersName);
        Object otp = it.elementAt(0, Reflection.getOrCreateKotlinClass(String.class));
        // The referrer sits at position 1 here, so a caller reusing the three-value order of
        // OtpNonceViewModelFactory would hand the nonce in as the referrer.
        Object referrer = it.elementAt(1, Reflection.getOrCreateKotlinClass(String.class));
        return new OtpViewModel2((String) otp, (String) referrer);
    }

    public OtpSessionViewModelFactory() {
        super(2);
    }
}
