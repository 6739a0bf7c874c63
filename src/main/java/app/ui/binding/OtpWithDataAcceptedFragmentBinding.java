/*
 * Connects the accepted-OTP screen to an OtpWithDataViewModel, turning taps on the close, accept
 * and decline controls into id events on the view model's result. The constructor resolves all
 * views with mapBindings and passes fourteen of them by position to the base class. It keeps the
 * root, marks a first pass as due and requests a rebind. setViewModel stores the model and sets
 * the 0x1 bit. executeBindings takes and clears dirtyFlags under the lock, then attaches one
 * shared ClickListener to the three controls or removes it when the model is null.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import app.event.Event;
import app.viewmodel.OtpWithDataViewModel;
import com.selrira.consors.R;

/**
 * Binds otp_with_data_accepted_fragment to an OtpWithDataViewModel: close, accept and decline post their ids to result.
 */
public class OtpWithDataAcceptedFragmentBinding extends OtpAcceptedBinding {

    /**
     * Puts the text, timer and group views in slots 4 to 14, after the root at 0 and the three
     * clickable views at 1 to 3.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.otp_tv, 4);
        sViewsWithIds.put(R.id.order_type_tv, 5);
        sViewsWithIds.put(R.id.bde_one_type_tv, 6);
        sViewsWithIds.put(R.id.bde_one_code_tv, 7);
        sViewsWithIds.put(R.id.bde_two_type, 8);
        sViewsWithIds.put(R.id.bde_two_code_tv, 9);
        sViewsWithIds.put(R.id.timer_progress_bar, 10);
        sViewsWithIds.put(R.id.timer_tv, 11);
        sViewsWithIds.put(R.id.accepted_time_tv, 12);
        sViewsWithIds.put(R.id.accepted_group, 13);
        sViewsWithIds.put(R.id.waiting_group, 14);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * 0x1 marks a new view model and 0x2 the first pass.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public ClickListener clickListener;

    public OtpWithDataAcceptedFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests 15 slots, matching indices 0 to 14 read by the private constructor. Fewer would
        // make the read of index 14 throw.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private OtpWithDataAcceptedFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order must match the base constructor. Slot 2 goes to acceptBtn, which the base stores
        // as statusButton, and slots 13 and 14 go to the accepted and waiting groups.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (Button) bindings[2], (Button) bindings[3], (TextView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[9], (ProgressBar) bindings[10], (TextView) bindings[11], (TextView) bindings[12], (Group) bindings[13], (Group) bindings[14]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags mapBindings used to find the root and the three clickable views.
        this.rootLayout.setTag(null);
        this.closeButton.setTag(null);
        this.statusButton.setTag(null);
        this.declineButton.setTag(null);
        // Keeps this binding on the root under the library's dataBinding key, so it can be
        // retrieved from the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Replaces the field initializer's -1 with the first-pass bit only; the first
            // executeBindings matches it through the 0x3 mask.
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
            setViewModel((OtpWithDataViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Assigns the field before raising 0x1 and notifying property 1, then schedules a rebind.
     * Passing null detaches the listeners on the next pass.
     */
    public void setViewModel(@Nullable OtpWithDataViewModel viewModel) {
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
        // Reading and zeroing under one lock means a setViewModel racing this pass leaves its bit
        // for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // For example, flags 0x3 with model M retarget or create the listener for M. Flags 0x2
        // with a null model keep it null and strip the listeners. Flags 0 change nothing.
        OtpWithDataViewModel viewModel = this.viewModel;
        ClickListener viewModelOnClick = null;

        // With no view model the listeners are cleared.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // One listener is created lazily and kept for later passes.
            viewModelOnClick = this.clickListener;
            if (viewModelOnClick == null) {
                viewModelOnClick = new ClickListener();
                this.clickListener = viewModelOnClick;
            }
            viewModelOnClick.viewModel = viewModel;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The close, status and decline controls share one listener and differ only by view
            // id.
            this.closeButton.setOnClickListener(viewModelOnClick);
            this.statusButton.setOnClickListener(viewModelOnClick);
            this.declineButton.setOnClickListener(viewModelOnClick);
        }
    }

    /**
     * Posts the clicked view's id to the view model's result.
     */
    public static class ClickListener implements View.OnClickListener {
        /**
         * Filled in by executeBindings before the listener is attached.
         */
        public OtpWithDataViewModel viewModel;

        @Override
        public void onClick(View view) {
            // Each tap sets a new Event holding the view's id, so repeated taps on one control
            // stay distinct.
            this.viewModel.result.setValue(new Event<>(view.getId()));
        }
    }
}
