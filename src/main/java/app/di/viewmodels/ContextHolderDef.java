/*
 * Builds a UserRepository around the Context resolved from the Koin scope. Creation parameters are
 * checked for null but not used.
 */
package app.di.viewmodels;

import android.content.Context;
import app.activation.UserRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class ContextHolderDef extends Lambda<UserRepository> implements Function2<Scope, ParametersHolder, UserRepository> {
    public static final ContextHolderDef INSTANCE = new ContextHolderDef();

    @Override
    public final UserRepository invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // Several definitions in this package resolve UserRepository from the scope, the type
        // produced here. The Context must be resolvable without a qualifier or creation fails.
        return new UserRepository((Context) scope.get(Reflection.getOrCreateKotlinClass(Context.class), null, null));
    }

    /**
     * super(2) matches Function2.
     */
    public ContextHolderDef() {
        super(2);
    }
}
