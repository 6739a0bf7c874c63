/*
 * Coroutine body that looks up the failed-attempt count for the fragment's first user id and
 * stores, in a shared BooleanRef, whether that count is below the limit. Its only output goes
 * through that ref, since every path returns Unit. create builds a fresh instance bound to the
 * same ref and fragment. invoke and invokeSuspend each run the same lookup.
 */
package app.ui.activation;

import app.activation.UserRepository;
import com.selrira.consors.view.LoginPopUpFragment;

import kotlin.ResultKt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(
   c = "com.selrira.consors.view.LoginPopUpFragment$isFingerPrintNotLocked$1",
   f = "LoginPopUpFragment.kt",
   l = {},
   m = "invokeSuspend"
)
public final class FingerprintLockCheck extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Ref.BooleanRef $notLocked;
   public final LoginPopUpFragment this$0;

   public FingerprintLockCheck(Ref.BooleanRef notLocked, LoginPopUpFragment fragment, Continuation<? super FingerprintLockCheck> completion) {
      super(2, (Continuation) completion);
      this.$notLocked = notLocked;
      this.this$0 = fragment;
   }

   @Override
   public final Continuation<Unit> create(Object value, Continuation<?> completion) {
      // Every copy shares the same ref and fragment, so any instance writes into the same result
      // cell.
      return (Continuation<Unit>) (Continuation) new FingerprintLockCheck(this.$notLocked, this.this$0, (Continuation) completion);
   }

   @Override
   public Object invoke(Object p1, Object p2) {
      CoroutineScope scope = (CoroutineScope) p1;
      Continuation completion = (Continuation) p2;
      Ref.BooleanRef notLocked = this.$notLocked;
      LoginPopUpFragment fragment = this.this$0;
      if (completion != null) {
         completion.getContext();
      }
      ResultKt.throwOnFailure(Unit.INSTANCE);
      // repository is a late-initialised property; if it is not yet set, this throws before any
      // count is read.
      UserRepository repository = fragment.repository;
      if (repository == null) {
         Intrinsics.throwUninitializedPropertyAccessException("repository");
         throw null;
      }
      // not locked while there are fewer than 5 failed attempts
      notLocked.element = repository.getFailedAttempts(fragment.userIds.get(0)) < 5;
      return Unit.INSTANCE;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // A failure carried in from an earlier step is rethrown here before the repository is
      // touched.
      ResultKt.throwOnFailure(result);
      Ref.BooleanRef notLocked = this.$notLocked;
      LoginPopUpFragment fragment = this.this$0;
      UserRepository repository = fragment.repository;
      if (repository == null) {
         Intrinsics.throwUninitializedPropertyAccessException("repository");
         throw null;
      }
      // userIds must hold at least one entry, or get(0) throws. For example, 4 failed attempts
      // stores true and 5 stores false.
      notLocked.element = repository.getFailedAttempts(fragment.userIds.get(0)) < 5;
      return Unit.INSTANCE;
   }
}
