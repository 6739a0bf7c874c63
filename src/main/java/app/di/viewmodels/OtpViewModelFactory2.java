package app.di.viewmodels;

import app.viewmodel.FlickerViewModel;

import java.util.HashMap;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Builds a FlickerViewModel from five positional parameters in the order isOnline,
 * flickerDataAsMap, formattedData, otp, otpTriggeredByMenu.
 */
public final class OtpViewModelFactory2 extends Lambda implements Function2<Scope, DefinitionParameters, FlickerViewModel> {
    public static final OtpViewModelFactory2 INSTANCE = new OtpViewModelFactory2();

    @Override
    public FlickerViewModel invoke(Scope receiver, DefinitionParameters it) {
        String receiverName = "$this$viewModel";
        String parametersName = "$dstr$isOnline$flickerDataAsMap$formattedData$otp$otpTriggeredByMenu";
        Intrinsics.f(receiver, receiverName);
        Intrinsics.f(it, parametersName);
        // The Boolean slots 0 and 4 are both unboxed, so null in either throws
        // NullPointerException.
        boolean isOnline = (Boolean) it.a(0, Reflection.a(Boolean.class));
        Object flickerDataAsMap = it.a(1, Reflection.a(HashMap.class));
        Object formattedData = it.a(2, Reflection.a(String.class));
        Object otp = it.a(3, Reflection.a(String.class));
        boolean otpTriggeredByMenu = (Boolean) it.a(4, Reflection.a(Boolean.class));
        // The HashMap cast is unchecked, and the map's key and value types are not verified.
        return new FlickerViewModel(isOnline, (HashMap<String, String>) flickerDataAsMap, (String) formattedData, (String) otp, otpTriggeredByMenu);
    }

    public OtpViewModelFactory2() {
        super(2);
    }
}
