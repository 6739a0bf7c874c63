/*
 * Builds a UserListViewModel in a Koin scope by combining four caller-supplied parameters with the
 * Application instance looked up from the same scope. invoke reads an Integer, a HashMap and two
 * Strings by position, so the caller must pass them in that order. The Application must already be
 * registered in the container for the lookup to succeed.
 */
package app.di.viewmodels;

import android.app.Application;

import app.viewmodel.UserListViewModel;

import java.util.HashMap;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;


public final class ChallengeViewModelFactory extends Lambda<UserListViewModel> implements Function2<Scope, ParametersHolder, UserListViewModel> {
    public static final ChallengeViewModelFactory INSTANCE = new ChallengeViewModelFactory();

    @Override
    public UserListViewModel invoke(Scope receiver, ParametersHolder it) {
        String receiverName = "$this$viewModel";
        String parametersName = "$dstr$userCount$flickerDataAsMap$challengeData$formattedData";
        Intrinsics.checkNotNullParameter(receiver, receiverName);
        Intrinsics.checkNotNullParameter(it, parametersName);
        // Unboxed through Number.intValue, so a null at position 0 throws a NullPointerException
        // here.
        int userCount = ((Number) it.elementAt(0, Reflection.getOrCreateKotlinClass(Integer.class))).intValue();
        Object flickerDataAsMap = it.elementAt(1, Reflection.getOrCreateKotlinClass(HashMap.class));
        Object challengeData = it.elementAt(2, Reflection.getOrCreateKotlinClass(String.class));
        Object formattedData = it.elementAt(3, Reflection.getOrCreateKotlinClass(String.class));
        // Resolves the Application with no qualifier and no extra parameters before calling the
        // constructor.
        return new UserListViewModel((Application) receiver.get(Reflection.getOrCreateKotlinClass(Application.class), null, null), userCount, (HashMap<String, String>) flickerDataAsMap, (String) challengeData, (String) formattedData);
    }

    public ChallengeViewModelFactory() {
        super(2);
    }
}
