package app.di.viewmodels;

import app.util.views.ViewHelpers;
import app.viewmodel.TransactionDataViewModel;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class OtpTextViewModelDef extends Lambda implements Function2<m.a.c.m.a, m.a.c.j.a, TransactionDataViewModel> {
    public static final OtpTextViewModelDef INSTANCE = new OtpTextViewModelDef();

    @Override
    public final TransactionDataViewModel invoke(m.a.c.m.a scope, m.a.c.j.a parameters) {
        // One String at index 0, labelled otp; a null value passes the String cast and reaches the
        // constructor unchanged.
        return new TransactionDataViewModel(((String) ViewHelpers.createInstance(scope, "$this$viewModel", parameters, "$dstr$otp", String.class, 0)));
    }

    public OtpTextViewModelDef() {
        super(2);
    }
}
