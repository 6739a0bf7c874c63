package app.di.viewmodels;

import android.content.Context;

import com.selrira.consors.utils.FpUtil;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

/**
 * Creates FpUtil with a Context obtained through the receiver scope. No positional parameters are
 * read, so callers need not supply any.
 */
public final class FpUtilFactory extends Lambda implements Function2<Scope, DefinitionParameters, FpUtil> {
    public static final FpUtilFactory INSTANCE = new FpUtilFactory();

    @Override
    public FpUtil invoke(Scope receiver, DefinitionParameters it) {
        String receiverName = "$this$single";
        String parametersName = "it";
        Intrinsics.f(receiver, receiverName);
        Intrinsics.f(it, parametersName);
        return new FpUtil((Context) receiver.b(Reflection.a(Context.class), null, null));
    }

    public FpUtilFactory() {
        super(2);
    }
}
