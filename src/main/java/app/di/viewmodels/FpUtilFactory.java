/*
 * Creates an FpUtil from the Context resolved in the Koin scope, taking no values from the caller.
 * The shared INSTANCE is the two-argument function Koin calls with the scope and a parameter
 * holder. The holder is checked for null but otherwise unused, and a Context must be registered in
 * the container for the lookup to succeed.
 */
package app.di.viewmodels;

import android.content.Context;

import com.selrira.consors.utils.FpUtil;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;


public final class FpUtilFactory extends Lambda<FpUtil> implements Function2<Scope, ParametersHolder, FpUtil> {
    public static final FpUtilFactory INSTANCE = new FpUtilFactory();

    @Override
    public FpUtil invoke(Scope receiver, ParametersHolder it) {
        String receiverName = "$this$single";
        String parametersName = "it";
        Intrinsics.checkNotNullParameter(receiver, receiverName);
        Intrinsics.checkNotNullParameter(it, parametersName);
        return new FpUtil((Context) receiver.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }

    public FpUtilFactory() {
        super(2);
    }
}
