/*
 * Enum singleton holding one Context for the process; getContext throws until setContext has
 * succeeded.
 */
package app.ast.sdkbridge;

import android.content.Context;

public enum ContextHolder {
   INSTANCE;

   public Context context = null;

   public Context getContext() {
      if (context == null) {
         throw new RuntimeException("No context was set.");
      }
      return context;
   }

   public void setContext(Context context) {
      if (context == null) {
         throw new NullPointerException("Activity is null");
      }
      // Stores the application context, not the one passed in, so a passed Activity is not kept
      // reachable here.
      this.context = context.getApplicationContext();
   }
}
