/*
 * Connects a forgot-PIN screen's close icon and reset button to a ForgotPinViewModel through one
 * shared click listener. Building the binding or setting the model marks dirty bits and requests a
 * rebind. executeBindings then takes and clears the bits under the lock and, when either bit is
 * set, repoints the listener and attaches it to both controls. A click sends the view's id as an
 * Event to resultData.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import app.event.Event;
import app.viewmodel.ForgotPinViewModel;
import com.selrira.consors.R;

/**
 * Binds forgot_pin_fragment to a ForgotPinViewModel: close and reset post their ids to resultData.
 */
public class ForgotPinFragmentBinding2 extends ForgotPinFragmentBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * 0x1 marks a new view model and 0x2 the first pass.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public ClickListener clickListener;

    public ForgotPinFragmentBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root, the close icon and the reset button; the id table stays empty.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ForgotPinFragmentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No fields are observed (count 0), so onFieldChange refuses every change.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (Button) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeButton.setTag(null);
        this.resetPinButton.setTag(null);
        // Storing the binding under the dataBinding id lets it be found again from the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // The first-pass bit makes the first executeBindings attach listeners even if no model
            // has been set yet.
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
            // True until executeBindings zeroes the bits.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 1 maps to a slot; any other id returns false.
        if (1 == variableId) {
            setViewModel((ForgotPinViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ForgotPinViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // The listeners are not changed here; they change on the next executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The copy and the reset share one lock, so a setter called during this pass leaves
            // its bit for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ForgotPinViewModel viewModel = this.viewModel;
        ClickListener viewModelOnClick = null;

        // With no view model the listeners are cleared.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // One listener instance is reused and repointed at whichever model is current.
            viewModelOnClick = this.clickListener;
            if (viewModelOnClick == null) {
                viewModelOnClick = new ClickListener();
                this.clickListener = viewModelOnClick;
            }
            viewModelOnClick.viewModel = viewModel;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.closeButton.setOnClickListener(viewModelOnClick);
            this.resetPinButton.setOnClickListener(viewModelOnClick);
        }
    }

    /**
     * Posts the clicked view's id to the view model's resultData.
     */
    public static class ClickListener implements View.OnClickListener {
        public ForgotPinViewModel viewModel;

        @Override
        public void onClick(View view) {
            // Reached only while a model is set, since the listener is attached only then; the id
            // separates close from reset.
            this.viewModel.resultData.setValue(new Event<>(view.getId()));
        }
    }
}
