package app.di.viewmodels;

import android.app.Application;

import app.viewmodel.UserListViewModel;

import java.util.HashMap;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Builds a UserListViewModel from four positional parameters, which callers must pass in the order
 * userCount, flickerDataAsMap, challengeData, formattedData.
 */
public final class ChallengeViewModelFactory extends Lambda implements Function2<Scope, DefinitionParameters, UserListViewModel> {
    public static final ChallengeViewModelFactory INSTANCE = new ChallengeViewModelFactory();

    @Override
    public UserListViewModel invoke(Scope receiver, DefinitionParameters it) {
        String receiverName = "$this$viewModel";
        String parametersName = "$dstr$userCount$flickerDataAsMap$challengeData$formattedData";
        Intrinsics.f(receiver, receiverName);
        Intrinsics.f(it, parametersName);
        // Calling intValue() on a null slot throws NullPointerException.
        int userCount = ((Number) it.a(0, Reflection.a(Integer.class))).intValue();
        Object flickerDataAsMap = it.a(1, Reflection.a(HashMap.class));
        Object challengeData = it.a(2, Reflection.a(String.class));
        Object formattedData = it.a(3, Reflection.a(String.class));
        // The HashMap cast is unchecked, so String keys and values are assumed, not verified here.
        return new UserListViewModel((Application) receiver.b(Reflection.a(Application.class), null, null), userCount, (HashMap<String, String>) flickerDataAsMap, (String) challengeData, (String) formattedData);
    }

    public ChallengeViewModelFactory() {
        super(2);
    }
}
