package app.di.viewmodels;

import app.viewmodel.OtpDataViewModel;

import java.util.HashMap;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Builds an OtpDataViewModel from otp, additionalData and referrer at indices 0 to 2. The layout
 * matches OtpDataViewModelFactory, so both can take one parameter list.
 */
public final class OtpReferrerViewModelFactory extends Lambda implements Function2<Scope, DefinitionParameters, OtpDataViewModel> {
    public static final OtpReferrerViewModelFactory INSTANCE = new OtpReferrerViewModelFactory();

    @Override
    public OtpDataViewModel invoke(Scope receiver, DefinitionParameters it) {
        String receiverName = "$this$viewModel";
        String parametersName = "$dstr$otp$additionalData$referrer";
        Intrinsics.f(receiver, receiverName);
        Intrinsics.f(it, parametersName);
        Object otp = it.a(0, Reflection.a(String.class));
        Object additionalData = it.a(1, Reflection.a(HashMap.class));
        Object referrer = it.a(2, Reflection.a(String.class));
        // The HashMap cast is unchecked, so wrong key or value types surface only when entries are
        // read.
        return new OtpDataViewModel((String) otp, (HashMap<String, String>) additionalData, (String) referrer);
    }

    public OtpReferrerViewModelFactory() {
        super(2);
    }
}
