/*
 * Runs a one-step coroutine whose result is the repository's list of activated users. Like the
 * other SuspendLambda classes here, invoke builds a new instance for the same view model and runs
 * invokeSuspend at once with Unit.
 */
package app.viewmodel;

import java.util.List;

import app.user.User;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.example.app.viewmodel.MainViewModel$getAllUsers$2", f = "MainViewModel.kt", l = {}, m = "invokeSuspend")
public final class GetAllUsersCoroutine extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super List<? extends User>>, Object> {
  public final MainViewModel mainViewModel;

  public GetAllUsersCoroutine(MainViewModel mainViewModel, Continuation<? super GetAllUsersCoroutine> continuation) {
    super(2, (Continuation) continuation);
    this.mainViewModel = mainViewModel;
  }

  @Override
  public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
    return (Continuation<Unit>) (Continuation) new GetAllUsersCoroutine(mainViewModel, (Continuation) continuation);
  }

  @Override
  public final Object invoke(CoroutineScope scope, Continuation<? super List<? extends User>> continuation) {
    return new GetAllUsersCoroutine(mainViewModel, (Continuation) continuation).invokeSuspend(Unit.INSTANCE);
  }

  @Override
  public final Object invokeSuspend(Object value) {
    // A failed resume value is rethrown instead of querying the repository.
    ResultKt.throwOnFailure(value);
    // The repository's list is handed back directly; nothing here copies or filters it, and since
    // nothing suspends, the value comes straight out of invokeSuspend.
    return mainViewModel.repository.getActivatedUsers();
  }
}
