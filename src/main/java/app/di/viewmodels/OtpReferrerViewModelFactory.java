/*
 * Builds an OtpDataViewModel in a Koin scope from three caller parameters read by position: otp, a
 * HashMap of additional data and referrer. It reads the same parameter layout as
 * OtpDataViewModelFactory but yields a different view model type. The shared INSTANCE is the
 * two-argument function Koin calls with the scope and the holder.
 */
package app.di.viewmodels;

import app.viewmodel.OtpDataViewModel;

import java.util.HashMap;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;


public final class OtpReferrerViewModelFactory extends Lambda<OtpDataViewModel> implements Function2<Scope, ParametersHolder, OtpDataViewModel> {
    public static final OtpReferrerViewModelFactory INSTANCE = new OtpReferrerViewModelFactory();

    @Override
    public OtpDataViewModel invoke(Scope receiver, ParametersHolder it) {
        String receiverName = "$this$viewModel";
        String parametersName = "$dstr$otp$additionalData$referrer";
        Intrinsics.checkNotNullParameter(receiver, receiverName);
        Intrinsics.checkNotNullParameter(it, parametersName);
        Object otp = it.elementAt(0, Reflection.getOrCreateKotlinClass(String.class));
        Object additionalData = it.elementAt(1, Reflection.getOrCreateKotlinClass(HashMap.class));
        Object referrer = it.elementAt(2, Reflection.getOrCreateKotlinClass(String.class));
        // Nothing is resolved from the scope; every constructor argument comes from the holder.
        return new OtpDataViewModel((String) otp, (HashMap<String, String>) additionalData, (String) referrer);
    }

    public OtpReferrerViewModelFactory() {
        super(2);
    }
}
