/*
 * Builds a FlickerViewModel in a Koin scope from five caller parameters read by position: an
 * online flag, a HashMap of String to String, two Strings and a second Boolean flag. The shared
 * INSTANCE is the two-argument function Koin calls with the scope and the parameter holder;
 * nothing is taken from the scope.
 */
package app.di.viewmodels;

import app.viewmodel.FlickerViewModel;

import java.util.HashMap;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;


public final class OtpViewModelFactory2 extends Lambda<FlickerViewModel> implements Function2<Scope, ParametersHolder, FlickerViewModel> {
    public static final OtpViewModelFactory2 INSTANCE = new OtpViewModelFactory2();

    @Override
    public FlickerViewModel invoke(Scope receiver, ParametersHolder it) {
        String receiverName = "$this$viewModel";
        String parametersName = "$dstr$isOnline$flickerDataAsMap$formattedData$otp$otpTriggeredByMenu";
        Intrinsics.checkNotNullParameter(receiver, receiverName);
        Intrinsics.checkNotNullParameter(it, parametersName);
        // Both Boolean positions, 0 and 4, are unboxed, so a null in either throws a
        // NullPointerException before the view model is built.
        boolean isOnline = (Boolean) it.elementAt(0, Reflection.getOrCreateKotlinClass(Boolean.class));
        Object flickerDataAsMap = it.elementAt(1, Reflection.getOrCreateKotlinClass(HashMap.class));
        Object formattedData = it.elementAt(2, Reflection.getOrCreateKotlinClass(String.class));
        Object otp = it.elementAt(3, Reflection.getOrCreateKotlinClass(String.class));
        boolean otpTriggeredByMenu = (Boolean) it.elementAt(4, Reflection.getOrCreateKotlinClass(Boolean.class));
        return new FlickerViewModel(isOnline, (HashMap<String, String>) flickerDataAsMap, (String) formattedData, (String) otp, otpTriggeredByMenu);
    }

    public OtpViewModelFactory2() {
        super(2);
    }
}
