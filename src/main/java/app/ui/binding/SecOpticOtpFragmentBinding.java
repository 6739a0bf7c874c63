/*
 * Connects the optic OTP screen to a FlickerViewModel, turning taps on the close button, the menu
 * icon and the copy icon into id events on the view model's resultEvent. The constructor reads
 * fourteen views from the mapBindings array into its fields, marks a first pass as due and
 * requests a rebind. The text, timer and copied-hint views only get fields here; they take part in
 * no binding. setViewModel stores the model and sets the 0x1 bit. executeBindings takes and clears
 * dirtyFlags under the lock, then attaches one shared ClickListener to the three icons or removes
 * it when there is no model.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import app.event.Event;
import app.viewmodel.FlickerViewModel;
import com.selrira.consors.R;

/**
 * Binds sec_optic_otp_fragment to a FlickerViewModel: close, menu and copy post their ids to resultEvent.
 */
public class SecOpticOtpFragmentBinding extends ViewDataBinding {

    /**
     * Places the OTP, order, code, timer and copied-hint views in slots 4 to 13, after the root at
     * 0 and the three clickable icons at 1 to 3.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.otp_tv, 4);
        sViewsWithIds.put(R.id.order_type_label, 5);
        sViewsWithIds.put(R.id.order_type_tv, 6);
        sViewsWithIds.put(R.id.bde_one_type_tv, 7);
        sViewsWithIds.put(R.id.bde_one_code_tv, 8);
        sViewsWithIds.put(R.id.bde_two_type, 9);
        sViewsWithIds.put(R.id.bde_two_code_tv, 10);
        sViewsWithIds.put(R.id.timer_progress_bar, 11);
        sViewsWithIds.put(R.id.timer_tv, 12);
        sViewsWithIds.put(R.id.tan_copy_lin_lay, 13);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final ImageView menuIcon;
    @NonNull
    public final ImageView copyIcon;
    @NonNull
    public final TextView otpValueText;
    /**
     * A separate view from orderTypeText: the label sits in slot 5 and the value text in slot 6.
     */
    @NonNull
    public final TextView orderTypeLabel;
    @NonNull
    public final TextView orderTypeText;
    @NonNull
    public final TextView bde1TypeText;
    @NonNull
    public final TextView bde1Text;
    @NonNull
    public final TextView bde2TypeText;
    @NonNull
    public final TextView bde2Text;
    @NonNull
    public final ProgressBar timerProgress;
    @NonNull
    public final TextView timerText;
    @NonNull
    public final LinearLayout copiedHint;
    @Nullable
    public FlickerViewModel viewModel;
    /**
     * 0x1 marks a new view model and 0x2 the first pass.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public ClickListener clickListener;

    public SecOpticOtpFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests 14 slots, one per index 0 to 13 read by the private constructor. Fewer would
        // make the read of index 13 throw.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private SecOpticOtpFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slots 1 to 3 are the clickable icons; the casts must agree with the view types in those
        // slots or construction fails.
        this.closeButton = (ImageView) bindings[1];
        this.menuIcon = (ImageView) bindings[2];
        this.copyIcon = (ImageView) bindings[3];
        this.otpValueText = (TextView) bindings[4];
        this.orderTypeLabel = (TextView) bindings[5];
        this.orderTypeText = (TextView) bindings[6];
        this.bde1TypeText = (TextView) bindings[7];
        this.bde1Text = (TextView) bindings[8];
        this.bde2TypeText = (TextView) bindings[9];
        this.bde2Text = (TextView) bindings[10];
        this.timerProgress = (ProgressBar) bindings[11];
        this.timerText = (TextView) bindings[12];
        this.copiedHint = (LinearLayout) bindings[13];
        // The root comes from slot 0 and must be a ConstraintLayout.
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags mapBindings used to find the root and the three icons; the other views
        // keep their tags.
        this.rootLayout.setTag(null);
        this.closeButton.setTag(null);
        this.menuIcon.setTag(null);
        this.copyIcon.setTag(null);
        // Stores this binding on the root under the library's dataBinding key, so it can be looked
        // up from the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Replaces the -1 from the field initializer with the first-pass bit, which the 0x3
            // mask picks up on the first pass.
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
            setViewModel((FlickerViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Stores the model, raises 0x1, notifies property 1 and schedules a rebind. With null, the
     * next pass removes the icon listeners.
     */
    public void setViewModel(@Nullable FlickerViewModel viewModel) {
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
        // Snapshot and reset under one lock, so a bit set during this pass is kept for the
        // following pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // For example, flags 0x1 with model M reuse or create the listener and aim it at M. Flags
        // 0x2 with a null model leave it null and clear the three icons' listeners. Flags 0 leave
        // everything as is.
        FlickerViewModel viewModel = this.viewModel;
        ClickListener viewModelOnClick = null;

        // With no view model the listeners are cleared.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // A single listener is created on first need and then retargeted.
            viewModelOnClick = this.clickListener;
            if (viewModelOnClick == null) {
                viewModelOnClick = new ClickListener();
                this.clickListener = viewModelOnClick;
            }
            viewModelOnClick.viewModel = viewModel;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The close, menu and copy icons share one listener; only the view id tells their taps
            // apart.
            this.closeButton.setOnClickListener(viewModelOnClick);
            this.menuIcon.setOnClickListener(viewModelOnClick);
            this.copyIcon.setOnClickListener(viewModelOnClick);
        }
    }

    /**
     * Posts the clicked view's id to the view model's resultEvent.
     */
    public static class ClickListener implements View.OnClickListener {
        /**
         * Assigned by executeBindings before the listener is placed on an icon.
         */
        public FlickerViewModel viewModel;

        @Override
        public void onClick(View view) {
            // Each tap sets a new Event with the icon's id, so two taps on the same icon are two
            // separate values.
            this.viewModel.resultEvent.setValue(new Event<>(view.getId()));
        }
    }
}
