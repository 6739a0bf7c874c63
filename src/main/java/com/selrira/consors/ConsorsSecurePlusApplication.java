package com.selrira.consors;

import android.app.Application;

import app.di.viewmodels.AppModules;

import e.d.b.v.k0;

import java.util.List;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import m.a.c.a;
import m.a.c.b;
import m.a.c.f.d_2;
import m.a.c.h.c_2;

@Metadata
public final class ConsorsSecurePlusApplication extends Application {

    @Override
    public void onCreate() {
        try {
            super.onCreate();
            KoinStarter koinStarter = new KoinStarter();
            Intrinsics.checkNotNullParameter(koinStarter, "appDeclaration");
            m.a.c.d.a globalContext = m.a.c.d.a.a;
            Intrinsics.checkNotNullParameter(koinStarter, "appDeclaration");
            // Start-up runs under the global context's lock, and an existing global instance makes
            // it throw rather than be replaced, so only one start can succeed per process.
            synchronized (globalContext) {
                b bVar = new b(null);
                if (m.a.c.d.a.b != null) {
                    throw new d_2("A Koin Application has already been started");
                }
                // The global slot is filled before the declaration block runs, so it stays set
                // even if the declaration throws.
                m.a.c.d.a.b = bVar.a;
                koinStarter.invoke(bVar);
                bVar.a();
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates unchanged and this
        // never returns normally.
        throw (T) thrown;
    }

    /**
     * Start-up declaration: it installs an INFO-level logger, registers the Android context, then
     * loads the app module.
     */
    public final class KoinStarter extends Lambda implements Function1<b, Unit> {
        public KoinStarter() {
            super(1);
        }

        @Override // kotlin.jvm.functions.Function1
        public Unit invoke(b bVar) {
            b bVar2 = bVar;
            Intrinsics.checkNotNullParameter(bVar2, "$this$startKoin");
            m.a.c.h.b level = m.a.c.h.b.INFO;
            Intrinsics.checkNotNullParameter(bVar2, "<this>");
            Intrinsics.checkNotNullParameter(level, "level");
            a koin = bVar2.a;
            m.a.a.b.a logger = new m.a.a.b.a(level);
            Intrinsics.checkNotNullParameter(logger, "logger");
            koin.c = logger;
            ConsorsSecurePlusApplication application = ConsorsSecurePlusApplication.this;
            Intrinsics.checkNotNullParameter(bVar2, "<this>");
            Intrinsics.checkNotNullParameter(application, "androidContext");
            if (bVar2.a.c.b(m.a.c.h.b.INFO)) {
                c_2 koinLogger = bVar2.a.c;
                m.a.c.h.b infoLevel = m.a.c.h.b.INFO;
                if (koinLogger.b(infoLevel)) {
                    koinLogger.a(infoLevel, "[init] declare Android Context");
                }
            }
            // The context definition is loaded before the app module.
            bVar2.a.a(k0.g0(k0.n0(false, new m.a.a.a.a.b(application), 1)), true);
            m.a.c.i.a appModule = AppModules.appModule;
            Intrinsics.checkNotNullParameter(appModule, "modules");
            List modules = k0.g0(appModule);
            Intrinsics.checkNotNullParameter(modules, "modules");
            // Timing is measured only when INFO is enabled; both branches load the same modules
            // with the same flag.
            if (bVar2.a.c.b(m.a.c.h.b.INFO)) {
                long nanoTime = System.nanoTime();
                bVar2.a.a(modules, bVar2.b_3);
                // Nanoseconds divided by 1e6 give milliseconds, e.g. 2,500,000 ns becomes 2.5 ms.
                double doubleValue = Double.valueOf((System.nanoTime() - nanoTime) / 1000000.0d).doubleValue();
                int size = bVar2.a.b_3.b.size();
                bVar2.a.c.a(m.a.c.h.b.INFO, "loaded " + size + " definitions in " + doubleValue + " ms");
            } else {
                bVar2.a.a(modules, bVar2.b_3);
            }
            return Unit.INSTANCE;
        }
    }
}
