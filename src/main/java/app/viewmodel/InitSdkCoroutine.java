/*
 * Runs a one-step coroutine that passes the view model's Application to the SDK handler's initSdk.
 * The view model supplies both the handler and the application. create and invoke each make a
 * fresh instance for the same view model, and invokeSuspend makes the call without suspending.
 */
package app.viewmodel;

import android.app.Application;

import app.activation.AstSdkHandler;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Initializes the SDK with the application.
 */
@DebugMetadata(c = "com.example.app.viewmodel.MainViewModel$initSdk$1", f = "MainViewModel.kt", l = {}, m = "invokeSuspend")
public final class InitSdkCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
  // The view model whose handler and application are read on each run.
  public final MainViewModel mainViewModel;

  public InitSdkCoroutine(MainViewModel mainViewModel, Continuation<? super InitSdkCoroutine> continuation) {
    super(2, (Continuation) continuation);
    this.mainViewModel = mainViewModel;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
    return (Continuation<Unit>) (Continuation) new InitSdkCoroutine(mainViewModel, (Continuation) continuation);
  }

  @Override
  public final Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
    return new InitSdkCoroutine(mainViewModel, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object value) {
    // Rethrows a failed resume value, so initSdk is not called after a failure.
    ResultKt.throwOnFailure(value);
    AstSdkHandler sdkHandler = mainViewModel.sdkHandler;
    Application application = mainViewModel.getApplication();
    // If getApplication returned null, this throws a NullPointerException naming the expression,
    // so initSdk never receives null.
    Intrinsics.checkNotNullExpressionValue(application, "getApplication()");
    sdkHandler.initSdk(application);
    return Unit.INSTANCE;
  }
}
