/*
 * Connects the online OTP screen to an OtpStateViewModel, turning taps on the close icon, the OTP
 * text, the regenerate text and icon, and the copy icon into id events on the view model. The
 * constructor gets the views from mapBindings and hands eleven of them to the base class by
 * position. It keeps the root itself, then marks a first pass as due and requests a rebind.
 * setViewModel stores the model and sets the 0x1 bit. executeBindings clears dirtyFlags under the
 * lock and puts one shared ClickListener on all five views, or removes it when there is no model.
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
import app.event.Event;
import app.viewmodel.OtpStateViewModel;
import com.selrira.consors.R;

/**
 * Binds otp_when_online_fragment to an OtpStateViewModel: close, copy, regenerate and the OTP post their ids to resultLiveData.
 */
public class OtpWhenOnlineFragmentBinding extends OtpOnlineBinding {

    /**
     * Places the non-clickable views in slots 6 to 11 of the mapBindings array, after the root at
     * 0 and the five clickable views at 1 to 5.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 6);
        sViewsWithIds.put(R.id.view10, 7);
        sViewsWithIds.put(R.id.token_title_tv, 8);
        sViewsWithIds.put(R.id.timer_text_tv, 9);
        sViewsWithIds.put(R.id.remaining_time_title_tv, 10);
        sViewsWithIds.put(R.id.tan_copy_lin_lay, 11);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * 0x1 marks a new view model and 0x2 the first pass.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public ClickListener clickListener;

    public OtpWhenOnlineFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Requests 12 slots, covering indices 0 to 11 read below. Fewer would make the read of
        // index 11 throw.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, null, sViewsWithIds));
    }

    private OtpWhenOnlineFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must follow the base constructor's parameter order. For example, slot 3 goes
        // to newRegenBtn, which the base stores as regenerateButton.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (ImageView) bindings[4], (ImageView) bindings[5], (ProgressBar) bindings[6], (View) bindings[7], (TextView) bindings[8], (TextView) bindings[9], (TextView) bindings[10], (LinearLayout) bindings[11]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags mapBindings used to find the root and the five clickable views.
        this.rootLayout.setTag(null);
        this.closeIcon.setTag(null);
        this.otpTv.setTag(null);
        this.regenerateButton.setTag(null);
        this.regenerateIcon.setTag(null);
        this.copyIcon.setTag(null);
        // Registers this binding on the root under the library's dataBinding key, so it can be
        // found from the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Overrides the -1 set by the field initializer with only the first-pass bit, which
            // the 0x3 mask in executeBindings still matches.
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
            setViewModel((OtpStateViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Stores the model, raises 0x1, notifies property 1 and schedules a rebind. A null model
     * removes the five listeners on the next pass.
     */
    public void setViewModel(@Nullable OtpStateViewModel viewModel) {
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
        // Snapshot and reset happen together under the lock, so a bit set during this pass
        // triggers a later pass instead of vanishing.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // For example, flags 0x1 with model M point the shared listener at M. Flags 0x2 with no
        // model leave viewModelOnClick null, so every view loses its listener. Flags 0 skip both
        // blocks.
        OtpStateViewModel viewModel = this.viewModel;
        ClickListener viewModelOnClick = null;

        // With no view model the listeners are cleared.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // Reuses one listener and only swaps its model.
            viewModelOnClick = this.clickListener;
            if (viewModelOnClick == null) {
                viewModelOnClick = new ClickListener();
                this.clickListener = viewModelOnClick;
            }
            viewModelOnClick.viewModel = viewModel;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // All five views share one listener; the view id is the only thing that tells their
            // taps apart.
            this.closeIcon.setOnClickListener(viewModelOnClick);
            this.otpTv.setOnClickListener(viewModelOnClick);
            this.regenerateButton.setOnClickListener(viewModelOnClick);
            this.regenerateIcon.setOnClickListener(viewModelOnClick);
            this.copyIcon.setOnClickListener(viewModelOnClick);
        }
    }

    /**
     * Posts the clicked view's id to the view model's resultLiveData.
     */
    public static class ClickListener implements View.OnClickListener {
        /**
         * Set by executeBindings before the listener reaches any view.
         */
        public OtpStateViewModel viewModel;

        @Override
        public void onClick(View view) {
            // Wraps the tapped view's id in a fresh Event on each tap.
            this.viewModel.resultLiveData.setValue(new Event<>(view.getId()));
        }
    }
}
