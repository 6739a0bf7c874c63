/*
 * Single shared registry that registers broadcast receivers with the context from ContextHolder
 * and records which ones it registered, so duplicates are skipped and all of them can be
 * unregistered at once. Every method synchronizes on the one enum instance, so register,
 * unregister and unregisterAll never run at the same time.
 */
package app.ast.sdkbridge;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Set;

public enum ReceiverRegistry {
    
    INSTANCE;

    public final String TAG = Logger.tagOf(ReceiverRegistry.class);

    //****************** Attributes  ******************************************
    public Set<BroadcastReceiver> receivers = new HashSet<>();

    //****************** Internal Methods *************************************
    private synchronized boolean isReceiverRegistered2(BroadcastReceiver receiver) {
        // Membership follows the receivers' equals and hashCode, as used by HashSet.
        boolean registered = this.receivers.contains(receiver);
        Logger.LOG.tag(TAG).message("isReceiverRegistered() is ").value(registered).log();
        return registered;
    }
    
    //****************** Public Methods   *************************************
    public synchronized void unregisterAll() {
        
        if (this.receivers.size() == 0) {
            return ;
        }
        try {
            // An exception from one receiver ends the loop, so the receivers after it are not
            // unregistered, but the finally block still empties the set.
            for (BroadcastReceiver receiver : this.receivers) {
                ContextHolder.INSTANCE.getContext().unregisterReceiver(receiver);
            }

        } catch (Exception ex) {
            Logger.LOG.tag(TAG).message("unregisterAllReceivers() failed - ").text(ex.getMessage()).log();

        } finally {
            this.receivers.clear();
        }
        
    }
    
    public synchronized void register(
            BroadcastReceiver receiver, IntentFilter filter) {
        // A receiver already in the set is not registered again.
        if (isReceiverRegistered2(receiver)) {
            return ;
        }
        try {
            ContextHolder.INSTANCE.getContext().registerReceiver(receiver, filter);

        } catch (Exception ex) {
            String text = String.format("registeredReceiver() failed (%s)", ex.getMessage());
            Logger.LOG.tag(TAG).message(text).log();
            return ;
        }
        // Added only after registerReceiver returns without an exception, so a failed registration
        // leaves no entry.
        this.receivers.add(receiver);

    }

    public synchronized void unregister(BroadcastReceiver receiver) {

        // Receivers this registry did not register are left alone.
        if (!isReceiverRegistered2(receiver)) {
            return ;
        }
        try {
            ContextHolder.INSTANCE.getContext().unregisterReceiver(receiver);

        } catch (Exception ex) {
            Logger.LOG.tag(TAG).message("unregisterReceiver() failed - ").text(ex.getMessage()).log();

        } finally {
            // Removed even if unregisterReceiver threw, so the set stops tracking the receiver
            // either way.
            this.receivers.remove(receiver);
        }
        
    }
}
