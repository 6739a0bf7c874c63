/*
 * Two-argument callback that dismisses the AlertDialog passed as its first argument and returns
 * Unit.
 */
package app.ui.activation;

import android.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class DismissDialogAction2 extends Lambda implements Function2 {
   public final LoginSelectionFragment this$0;

   public DismissDialogAction2(LoginSelectionFragment fragment) {
      super(2);
      this.this$0 = fragment;
   }

   @Override
   public Object invoke(Object dialogArg, Object whichArg) {
      // Both arguments are cast before the null check, so a first argument that is not a dialog
      // fails here with ClassCastException.
      AlertDialog dialog = (AlertDialog) dialogArg;
      Integer which = (Integer) whichArg;
      Intrinsics.checkNotNullParameter(dialog, "dialog");
      dialog.dismiss();
      return Unit.INSTANCE;
   }
}
