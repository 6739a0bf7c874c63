/*
 * Binds the network status layout to a LoginTypeViewModel by attaching three click listeners, on
 * the network icon, the retry button and the close button, and each posts the clicked view's id to
 * the model's loadState. No LiveData is observed, so the only triggers are setViewModel, which
 * sets bit 0, and the constructor or invalidateAll, which set bit 1. executeBindings takes and
 * clears these bits under the lock and repoints or detaches the listeners. On a full rebind it
 * also shows the lock icon and sizes its spacer.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.event.Event;
import app.util.viewmodel.ViewModelUtils;
import app.viewmodel.LoginTypeViewModel;
import com.google.android.material.button.MaterialButton;
import com.selrira.consors.R;

public class NetworkStatusBindingImpl extends NetworkStatusBinding  {

    /**
     * Maps the ids of views without binding expressions to bindings slots 6 to 12. Slots 0 to 5
     * come from layout tags, and the largest index, 12, sets the array size of 13.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.relLay, 6);
        VIEW_IDS.put(R.id.imageView13, 7);
        VIEW_IDS.put(R.id.textView16, 8);
        VIEW_IDS.put(R.id.network_layout, 9);
        VIEW_IDS.put(R.id.status_iv, 10);
        VIEW_IDS.put(R.id.title_tv, 11);
        VIEW_IDS.put(R.id.message_tv, 12);
    }

    public final ConstraintLayout rootLayout;
    /**
     * Cached across passes and reused; each pass only repoints their value field at the current
     * model.
     */
    public NetworkClickListener networkListener;
    public RetryClickListener retryListener;
    public CloseClickListener closeListener;

    // bit 0: view model changed, bit 1: rebind everything
    public long dirtyFlags = -1l;

    public NetworkStatusBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, VIEW_IDS));
    }

    private NetworkStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 matches the absence of observed LiveData. Slot 4 becomes
        // retryButton, slot 5 becomes closeButton and slot 3 becomes lockSpace.
        super(bindingComponent, root, 0, (ImageView) bindings[7], (ImageView) bindings[2], (ImageView) bindings[1], (TextView) bindings[12], (ConstraintLayout) bindings[9], (MaterialButton) bindings[4], (RelativeLayout) bindings[6], (MaterialButton) bindings[5], (Space) bindings[3], (ImageView) bindings[10], (TextView) bindings[8], (TextView) bindings[11]);

        this.lockIcon.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        this.networkIcon.setTag(null);

        this.retryButton.setTag(null);

        this.closeButton.setTag(null);

        this.lockSpace.setTag(null);

        root.setTag(androidx.databinding.library.R.id.dataBinding, this);

        synchronized (this) {
            // Bit 1 alone is enough for the first pass because it is inside the 0x3 listener mask
            // and is also the bit tested for the lock views.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing the flags together under the lock keeps changes made during this
            // pass for the next one.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LoginTypeViewModel viewModel = mViewModel;
        long rebindAll = dirtyFlags & 0x2L;
        if (rebindAll != 0 && rebindAll != 0) {
            dirtyFlags = dirtyFlags | 0x8L | 0x20L;
        }
        // Either bit in 0x3 means the listeners must be rebuilt: bit 0 for a new model, bit 1 for
        // a full rebind.
        long viewModelChanged = 0x3L & dirtyFlags;

        NetworkClickListener viewModelNetworkViewClickAndroidViewView = null;
        CloseClickListener viewModelCloseViewClickAndroidViewView;
        RetryClickListener viewModelRetryViewClickAndroidViewView;

        // With a null model all three locals stay null, so the calls below remove the click
        // handlers from the icon and both buttons.
        if (viewModelChanged != 0 && viewModel != null) {
            viewModelRetryViewClickAndroidViewView = retryListener;
            if (viewModelRetryViewClickAndroidViewView == null) {
                viewModelRetryViewClickAndroidViewView = new RetryClickListener();
                retryListener = viewModelRetryViewClickAndroidViewView;
            }
            viewModelRetryViewClickAndroidViewView.value = viewModel;
            viewModelCloseViewClickAndroidViewView = closeListener;
            if (viewModelCloseViewClickAndroidViewView == null) {
                viewModelCloseViewClickAndroidViewView = new CloseClickListener();
                closeListener = viewModelCloseViewClickAndroidViewView;
            }
            viewModelCloseViewClickAndroidViewView.value = viewModel;
            viewModelNetworkViewClickAndroidViewView = networkListener;
            if (viewModelNetworkViewClickAndroidViewView == null) {
                viewModelNetworkViewClickAndroidViewView = new NetworkClickListener();
                networkListener = viewModelNetworkViewClickAndroidViewView;
            }
            viewModelNetworkViewClickAndroidViewView.value = viewModel;
        } else {
            viewModelRetryViewClickAndroidViewView = null;
            viewModelCloseViewClickAndroidViewView = null;
        }
        // These are shown and sized only on a full rebind because neither depends on the model.
        // The spacer takes the spaceWithLockIconHeight dimension in pixels.
        if ((dirtyFlags & 0x2L) != 0) {
            this.lockIcon.setVisibility(View.VISIBLE);
            Space lockSpace = this.lockSpace;
            ViewModelUtils.setHeight(lockSpace, lockSpace.getResources().getDimension(R.dimen.spaceWithLockIconHeight));
        }
        if (viewModelChanged != 0) {
            this.networkIcon.setOnClickListener(viewModelNetworkViewClickAndroidViewView);
            this.retryButton.setOnClickListener(viewModelRetryViewClickAndroidViewView);
            this.closeButton.setOnClickListener(viewModelCloseViewClickAndroidViewView);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(LoginTypeViewModel ViewModel) {
        // Bit 0 schedules only the listener update. notifyPropertyChanged(1) announces variable id
        // 1, the one that setVariable routes here.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always returns false, because nothing is registered with this binding for observation.
        return false;
    }


    public static class NetworkClickListener implements android.view.View.OnClickListener{
        public LoginTypeViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            // executeBindings sets value before this listener is attached. The retry and close
            // listeners post the same way, so loadState observers tell the three views apart by
            // view id.
            this.value.loadState.setValue(new Event<>(arg0.getId()));
        }
    }
    public static class RetryClickListener implements android.view.View.OnClickListener{
        public LoginTypeViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            this.value.loadState.setValue(new Event<>(arg0.getId()));
        }
    }
    public static class CloseClickListener implements android.view.View.OnClickListener{
        public LoginTypeViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            this.value.loadState.setValue(new Event<>(arg0.getId()));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Resets to bit 1, which already selects every update in executeBindings.
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts only variable id 1. A different object type throws ClassCastException, and other
        // ids return false.
        if (1 == variableId) {
            setViewModel((LoginTypeViewModel) variable);
            return true;
        }
        return false;
    }
}
