/*
 * Builds an AstSdkHandler around the UserRepository resolved from the Koin scope. Creation
 * parameters are not read.
 */
package app.di.viewmodels;

import app.activation.AstSdkHandler;
import app.activation.UserRepository;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

public final class DataRepositoryDef extends Lambda<AstSdkHandler> implements Function2<Scope, ParametersHolder, AstSdkHandler> {
    public static final DataRepositoryDef INSTANCE = new DataRepositoryDef();

    @Override
    public final AstSdkHandler invoke(Scope scope, ParametersHolder parameters) {
        Intrinsics.checkNotNullParameter(scope, "$this$single");
        Intrinsics.checkNotNullParameter(parameters, "it");
        // ConfigViewModelDef resolves an AstSdkHandler from the scope, and this is the type built
        // here. That chain only works if a UserRepository, and in turn a Context, is also
        // resolvable.
        return new AstSdkHandler((UserRepository) scope.get(Reflection.getOrCreateKotlinClass(UserRepository.class), null, null));
    }

    /**
     * super(2) sets the Function2 arity.
     */
    public DataRepositoryDef() {
        super(2);
    }
}
