/*
 * Wraps an AstUpdateListener and forwards each of the three update callbacks to a switchable
 * target after logging it. The target starts as the delegate given to the constructor. setListener
 * can replace it, and passing null restores the delegate. getDelegate always returns that original
 * delegate.
 */
package app.ast.sdkbridge;

import com.selrira.midapp.ast.api.AstUpdateListener;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateStatus;
import com.selrira.midapp.ast.api.enums.AstUpdateType;

public class UpdateListenerProxy implements AstUpdateListener {
   public static final String TAG = Logger.tagFor(UpdateListenerProxy.class);
   public final AstUpdateListener delegate;

   /**
    * The current forwarding target; it is null only when the constructor was given a null
    * delegate.
    */
   public AstUpdateListener listener;

   public UpdateListenerProxy(AstUpdateListener delegate) {
      this.delegate = delegate;
      this.listener = delegate;
   }

   public AstUpdateListener getDelegate() {
      return delegate;
   }

   public void setListener(AstUpdateListener listener) {
      // Null restores the constructor's delegate rather than clearing the target.
      this.listener = listener == null ? this.delegate : listener;
      return;
   }

   @Override
   public void onOpenInfoUrlEnd(AstDeviceType deviceType, AstUpdateStatus updateStatus) {
      // The log line is built and flushed before forwarding, so it appears even if the listener
      // throws.
      LogChain.withDevice(Logger.LOG, TAG, "onOpenInfoUrlEnd(", deviceType, ", ").withStatus(updateStatus).append(")").flush();
      this.listener.onOpenInfoUrlEnd(deviceType, updateStatus);

      return;
   }

   @Override
   public void onUpdateBegin(AstDeviceType deviceType, AstUpdateStatus updateStatus) {
      LogChain.withDevice(Logger.LOG, TAG, "onUpdateBegin(", deviceType, ", ").withStatus(updateStatus).append(")").flush();
      this.listener.onUpdateBegin(deviceType, updateStatus);

      return;
   }

   @Override
   public void onUpdateInformationAvailable(AstDeviceType deviceType, AstStatus astStatus, String s, String s1, AstUpdateType updateType, int i) {
      // Only the device type and status are logged; the two strings, the update type and the
      // integer are forwarded unchanged but not logged.
      LogChain.withDevice(Logger.LOG, TAG, "onUpdateInformationAvailable(", deviceType, ", ").withStatus(astStatus).append(")").flush();
      this.listener.onUpdateInformationAvailable(deviceType, astStatus, s, s1, updateType, i);

      return;
   }
}
