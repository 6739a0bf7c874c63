/*
 * Starts Koin dependency injection once, when Android creates the process's Application. onCreate
 * runs the platform setup first and then hands a KoinStarter to startKoin. startKoin calls the
 * starter on the KoinApplication it is building, which turns on Android logging at INFO level,
 * registers this Application as the Android context and loads AppModules.appModule. Any Throwable
 * raised along the way reaches the caller unchanged.
 */
package com.selrira.consors;

import android.app.Application;

import app.di.viewmodels.AppModules;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.context.DefaultContextExtKt;
import org.koin.core.logger.Level;
import org.koin.core.module.Module;

@Metadata
public final class ConsorsSecurePlusApplication extends Application {

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            KoinStarter koinStarter = new KoinStarter();
            Intrinsics.checkNotNullParameter(koinStarter, "appDeclaration");
            // An already started Koin makes this throw rather than be replaced, so only one start
            // can succeed per process.
            DefaultContextExtKt.startKoin(koinStarter);
        } catch (Throwable throwable) {
            // The return type only lets this be written as a throw statement, because rethrow
            // itself always throws and never returns. The caller sees the original throwable, not
            // a wrapper.
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so no ClassCastException can occur and the exact
        // throwable object propagates.
        throw (T) thrown;
    }

    public final class KoinStarter extends Lambda<Unit> implements Function1<KoinApplication, Unit> {
        public KoinStarter() {
            // Arity 1 matches invoke's single KoinApplication parameter.
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Unit invoke(KoinApplication bVar) {
            KoinApplication bVar2 = bVar;
            Intrinsics.checkNotNullParameter(bVar2, "$this$startKoin");
            Level level = Level.INFO;
            KoinExtKt.androidLogger(bVar2, level);
            // As an inner class, KoinStarter reaches its enclosing Application here, so it can
            // only be built from an instance of the application.
            ConsorsSecurePlusApplication application = ConsorsSecurePlusApplication.this;
            KoinExtKt.androidContext(bVar2, application);
            Module appModule = AppModules.appModule;
            Intrinsics.checkNotNullParameter(appModule, "modules");
            // Only this one module is loaded, so every dependency resolved later through Koin must
            // be declared in it.
            bVar2.modules(appModule);
            return Unit.INSTANCE;
        }
    }
}
