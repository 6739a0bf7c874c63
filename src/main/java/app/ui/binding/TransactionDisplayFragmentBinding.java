/*
 * Connects the layout's retry and cancel buttons to a DisplayDataViewModel through one click
 * listener that is reused for the life of the binding. setViewModel and invalidateAll set bits in
 * dirtyFlags and schedule a pass. executeBindings takes and clears those bits under the lock. When
 * 0x1 or 0x2 is among them, it points the listener at the current view model and attaches it to
 * both buttons. Nothing is observed, so these two calls are the only triggers for rebinding.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import app.event.Event;
import app.viewmodel.DisplayDataViewModel;
import com.selrira.consors.R;

/**
 * Binds transaction_display_fragment to a DisplayDataViewModel: accept and decline post their ids to errorEvent.
 */
public class TransactionDisplayFragmentBinding extends ListBaseBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to slots in the bindings array. The root at slot 0 and the two buttons at
        // slots 1 and 2 are not listed, because mapBindings finds them by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.empty_text, 3);
        sViewsWithIds.put(R.id.item_list, 4);
        sViewsWithIds.put(R.id.link_text, 5);
        sViewsWithIds.put(R.id.loading_bar, 6);
        sViewsWithIds.put(R.id.title_tv, 7);
        sViewsWithIds.put(R.id.subtitle_tv, 8);
        sViewsWithIds.put(R.id.spacing_view, 9);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * 0x1 marks a new view model and 0x2 the first pass.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public ClickListener clickListener;

    public TransactionDisplayFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the length of the bindings array: the root at slot 0 plus slots 1 to 9, which the
        // private constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private TransactionDisplayFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[1], (Button) bindings[2], (TextView) bindings[3], (RecyclerView) bindings[4], (TextView) bindings[5], (ProgressBar) bindings[6], (TextView) bindings[7], (TextView) bindings[8], (View) bindings[9]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the binding tags that mapBindings used to locate these views, which leaves their
        // tag slots free for other use.
        this.rootLayout.setTag(null);
        this.retryButton.setTag(null);
        this.cancelButton.setTag(null);
        // Registers this binding on its root view so the data-binding library can return it when
        // asked for that view's binding.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Replaces the -1 from the field initializer, so the first pass sees only the
            // full-rebind bit.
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
            // Stays true from any setViewModel or invalidateAll until executeBindings has cleared
            // the flags.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 1 is the only variable handled here; any other id returns false so the caller knows
        // it was not applied.
        if (1 == variableId) {
            setViewModel((DisplayDataViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable DisplayDataViewModel viewModel) {
        this.viewModel = viewModel;
        // OR-ing keeps a still-pending 0x2, so setting a view model before the first pass does not
        // narrow that pass.
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData or observable field is registered, so no change ever needs a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are read and zeroed under the same lock, so a setViewModel that lands
            // after this point sets bits for the next pass instead of being wiped.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DisplayDataViewModel viewModel = this.viewModel;
        ClickListener viewModelOnClick = null;

        // With no view model the listeners are cleared.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // Only the listener's view model is swapped, not the listener. For example, after
            // setViewModel(b) replaces a, the flags are 0x1, 0x1 & 0x3 is nonzero, and the same
            // listener now posts to b.
            viewModelOnClick = this.clickListener;
            if (viewModelOnClick == null) {
                viewModelOnClick = new ClickListener();
                this.clickListener = viewModelOnClick;
            }
            viewModelOnClick.viewModel = viewModel;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.retryButton.setOnClickListener(viewModelOnClick);
            this.cancelButton.setOnClickListener(viewModelOnClick);
        }
    }

    /**
     * Posts the clicked view's id to the view model's errorEvent.
     */
    public static class ClickListener implements View.OnClickListener {
        /**
         * Assigned in executeBindings before the listener is attached to any button, so it is set
         * whenever a click can reach onClick.
         */
        public DisplayDataViewModel viewModel;

        @Override
        public void onClick(View view) {
            // Each click builds a new Event around the button's view id, so two clicks on the same
            // button give two distinct values.
            this.viewModel.errorEvent.setValue(new Event<>(view.getId()));
        }
    }
}
