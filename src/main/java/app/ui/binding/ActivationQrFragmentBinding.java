/*
 * Maps the eight views of activation_qr_fragment into slots and binds the close and menu icons to
 * an ActivationResultViewModel. Setting the model or invalidating raises bits in dirtyFlags under
 * a lock on this binding and requests a rebind. executeBindings later reads and clears those bits
 * and installs a single reused ClickListener on both icons.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import app.event.Event;
import app.viewmodel.ActivationResultViewModel;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.selrira.consors.R;

/**
 * Binds activation_qr_fragment to an ActivationResultViewModel: the close and menu icons post their ids to errorEvent.
 */
public class ActivationQrFragmentBinding extends ScannerBaseBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Views with no binding expression, found by id and placed in slots 3 to 7; slots 0 to 2
        // are located through their layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dark_mask, 3);
        sViewsWithIds.put(R.id.qr_scanner, 4);
        sViewsWithIds.put(R.id.please_enter_pin, 5);
        sViewsWithIds.put(R.id.please_enter_tan, 6);
        sViewsWithIds.put(R.id.spacing_view, 7);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final ImageView menuIcon;
    /**
     * 0x1 marks a new view model and 0x2 the first pass.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public ClickListener clickListener;

    public ActivationQrFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: three tagged views here and the five ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ActivationQrFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 to 7 go to the superclass in the order its constructor expects; a change in
        // order breaks the casts.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (DecoratedBarcodeView) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (View) bindings[7]);
        this.closeButton = (ImageView) bindings[1];
        this.menuIcon = (ImageView) bindings[2];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the layout tags that mapBindings used to find these views.
        this.rootLayout.setTag(null);
        this.closeButton.setTag(null);
        this.menuIcon.setTag(null);
        // Tags the root so the binding can be found again from its view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Flag 0x2 makes the first pass set the listeners even before any view model arrives.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags rather than OR-ing them; 0x2 alone still passes the 0x3 test, so
            // everything rebinds.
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
        // Variable id 1 is the view model; any other id returns false to show it was not handled.
        if (1 == variableId) {
            setViewModel((ActivationResultViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ActivationResultViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // OR keeps a pending first-pass bit alongside the new-model bit.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock, so a model set while binding raises fresh
        // flags for the next pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ActivationResultViewModel viewModel = this.viewModel;
        ClickListener viewModelOnClick = null;

        // With no view model the listeners are cleared.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // The listener is created once and reused, with only its view model swapped; setting
            // model A and then B leaves one listener pointing at B.
            viewModelOnClick = this.clickListener;
            if (viewModelOnClick == null) {
                viewModelOnClick = new ClickListener();
                this.clickListener = viewModelOnClick;
            }
            viewModelOnClick.viewModel = viewModel;
        }
        // Flags of 0x1, 0x2 or 0x3 all pass; with a null model both icons get a null listener.
        if ((dirtyFlags & 0x3L) != 0) {
            this.closeButton.setOnClickListener(viewModelOnClick);
            this.menuIcon.setOnClickListener(viewModelOnClick);
        }
    }

    /**
     * Posts the clicked view's id to the view model's errorEvent.
     */
    public static class ClickListener implements View.OnClickListener {
        /**
         * Set by executeBindings before the listener is attached to any view.
         */
        public ActivationResultViewModel viewModel;

        @Override
        public void onClick(View view) {
            // Wraps the clicked view's id, such as the close icon's, so the observer can tell
            // which icon was pressed.
            this.viewModel.errorEvent.setValue(new Event<>(view.getId()));
        }
    }
}
