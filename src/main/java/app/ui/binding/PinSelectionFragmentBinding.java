/*
 * Connects the PIN choice screen to a UserActivationViewModel, turning taps on the close icon and
 * the new-PIN and existing-PIN buttons into id events on the view model's result. The constructor
 * fills its view fields from mapBindings, marks a first pass as due and asks for a rebind.
 * setViewModel stores the model and sets the 0x1 bit. executeBindings reads and clears dirtyFlags
 * under the lock, then gives the three controls one shared ClickListener or clears it when there
 * is no model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.event.Event;
import app.viewmodel.UserActivationViewModel;
import com.selrira.consors.R;

/**
 * Binds pin_selection_fragment to a UserActivationViewModel: close, new PIN and existing PIN post their ids to result.
 */
public class PinSelectionFragmentBinding extends ViewDataBinding {

    /**
     * Maps the title's id to slot 4, after the root at 0 and the three clickable views at 1 to 3.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_tv, 4);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final Button createNewPinButton;
    @NonNull
    public final Button useExistingPinButton;
    @NonNull
    public final TextView titleText;
    @Nullable
    public UserActivationViewModel viewModel;
    /**
     * 0x1 marks a new view model and 0x2 the first pass.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public ClickListener clickListener;

    public PinSelectionFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 5 slots, matching indices 0 to 4 read below; fewer would make the read of index
        // 4 throw.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private PinSelectionFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.closeButton = (ImageView) bindings[1];
        this.createNewPinButton = (Button) bindings[2];
        this.useExistingPinButton = (Button) bindings[3];
        this.titleText = (TextView) bindings[4];
        // Slot 0 is the root and must be a ConstraintLayout for this cast to succeed.
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags mapBindings used to find the root and the three clickable views.
        this.rootLayout.setTag(null);
        this.closeButton.setTag(null);
        this.createNewPinButton.setTag(null);
        this.useExistingPinButton.setTag(null);
        // Attaches this binding to the root under the library's dataBinding key, so the binding
        // can be found from the root.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Swaps the -1 from the field initializer for only the first-pass bit, which still
            // matches the 0x3 mask on the first pass.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (1 == variableId) {
            setViewModel((UserActivationViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Stores the model, raises 0x1, notifies property 1 and schedules a rebind. A null model
     * detaches the listeners on the next pass.
     */
    public void setViewModel(@Nullable UserActivationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags inside one lock, so a concurrent setViewModel leaves its bit
        // for another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // For example, flags 0x1 with model M point the shared listener at M. Flags 0x2 with no
        // model leave it null and clear the three listeners. Flags 0 do nothing.
        UserActivationViewModel viewModel = this.viewModel;
        ClickListener viewModelOnClick = null;

        // With no view model the listeners are cleared.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // The listener is made once and then only retargeted.
            viewModelOnClick = this.clickListener;
            if (viewModelOnClick == null) {
                viewModelOnClick = new ClickListener();
                this.clickListener = viewModelOnClick;
            }
            viewModelOnClick.viewModel = viewModel;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // One listener serves all three controls; the view id tells them apart.
            this.closeButton.setOnClickListener(viewModelOnClick);
            this.createNewPinButton.setOnClickListener(viewModelOnClick);
            this.useExistingPinButton.setOnClickListener(viewModelOnClick);
        }
    }

    /**
     * Posts the clicked view's id to the view model's result.
     */
    public static class ClickListener implements View.OnClickListener {
        /**
         * Set by executeBindings before the listener reaches a view.
         */
        public UserActivationViewModel viewModel;

        @Override
        public void onClick(View view) {
            // Posts a fresh Event holding the tapped view's id, so repeated taps are separate
            // values.
            this.viewModel.result.setValue(new Event<>(view.getId()));
        }
    }
}
