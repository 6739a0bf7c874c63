/*
 * Builds an OtpWithDataViewModel in a Koin scope from three caller parameters read by position: a
 * String, a HashMap of String to String and another String. The shared INSTANCE is the
 * two-argument function Koin calls with the scope and the parameter holder; the scope is checked
 * for null, but no dependency is taken from it.
 */
package app.di.viewmodels;

import app.viewmodel.OtpWithDataViewModel;

import java.util.HashMap;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;


public final class OtpDataViewModelFactory extends Lambda<OtpWithDataViewModel> implements Function2<Scope, ParametersHolder, OtpWithDataViewModel> {

    public static final OtpDataViewModelFactory INSTANCE = new OtpDataViewModelFactory();

    @Override
    public OtpWithDataViewModel invoke(Scope receiver, ParametersHolder it) {
        String receiverName = "$this$viewModel";
        String parametersName = "$dstr$otp$additionalData$referrer";
        Intrinsics.checkNotNullParameter(receiver, receiverName);
        Intrinsics.checkNotNullParameter(it, parametersName);
        Object otp = it.elementAt(0, Reflection.getOrCreateKotlinClass(String.class));
        // The HashMap cast is unchecked, so its keys and values are assumed to be Strings.
        Object additionalData = it.elementAt(1, Reflection.getOrCreateKotlinClass(HashMap.class));
        Object referrer = it.elementAt(2, Reflection.getOrCreateKotlinClass(String.class));
        return new OtpWithDataViewModel((String) otp, (HashMap<String, String>) additionalData, (String) referrer);
    }

    public OtpDataViewModelFactory() {
        super(2);
    }
}
