/*
 * Wires the close, accept and decline views of a transaction screen to a TransactionDataViewModel
 * through one shared click listener that posts the clicked view's id to resultData. setViewModel
 * and invalidateAll raise bits in dirtyFlags and schedule a pass. executeBindings claims and
 * clears the bits under the lock. When 0x1 or 0x2 is set, it points the listener at the current
 * model and attaches it to all three views. The title, list, progress bar and timer are only
 * exposed through the base class and get no values here.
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
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import app.event.Event;
import app.viewmodel.TransactionDataViewModel;
import com.selrira.consors.R;

/**
 * Binds transaction_type_transaction_fragment to a TransactionDataViewModel: close, accept and decline post their ids to resultData.
 */
public class TransactionTypeTransactionFragmentBinding extends TransactionFragmentBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Only the four views without bindings are listed. The root and the three clickable views
        // in slots 0 to 3 are found through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_tv, 4);
        sViewsWithIds.put(R.id.trans_recyclerview, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
        sViewsWithIds.put(R.id.timer_tv, 7);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * 0x1 marks a new view model and 0x2 the first pass.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public ClickListener clickListener;

    public TransactionTypeTransactionFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the length of the bindings array: the root at slot 0 plus slots 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private TransactionTypeTransactionFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed in slot order 1 to 7, which matches the base constructor's
        // parameter order.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (Button) bindings[2], (Button) bindings[3], (TextView) bindings[4], (RecyclerView) bindings[5], (ProgressBar) bindings[6], (TextView) bindings[7]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.closeButton.setTag(null);
        this.acceptBtn.setTag(null);
        this.declineBtn.setTag(null);
        // Registers this binding on the root so the data-binding library can return it for that
        // view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Overwrites the -1 from the field initializer, so the first pass carries only the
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
            // Remains true after setViewModel or invalidateAll until executeBindings has cleared
            // the flags.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only id 1 is handled; any other id returns false so the caller knows it was not applied.
        if (1 == variableId) {
            setViewModel((TransactionDataViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable TransactionDataViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // OR-ing preserves a pending 0x2, so a model set before the first pass does not reduce
            // that pass.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, so there is never a change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Zeroing under the lock that also guards setViewModel ensures no bit set after this
            // point is lost.
            this.dirtyFlags = 0;
        }
        TransactionDataViewModel viewModel = this.viewModel;
        ClickListener viewModelOnClick = null;

        // With no view model the listeners are cleared.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // One listener serves all three views and every later model. For example,
            // setViewModel(b) after a gives flags 0x1, 0x1 & 0x3 is nonzero, and the same listener
            // now posts to b.
            viewModelOnClick = this.clickListener;
            if (viewModelOnClick == null) {
                viewModelOnClick = new ClickListener();
                this.clickListener = viewModelOnClick;
            }
            viewModelOnClick.viewModel = viewModel;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.closeButton.setOnClickListener(viewModelOnClick);
            this.acceptBtn.setOnClickListener(viewModelOnClick);
            this.declineBtn.setOnClickListener(viewModelOnClick);
        }
    }

    /**
     * Posts the clicked view's id to the view model's resultData.
     */
    public static class ClickListener implements View.OnClickListener {
        /**
         * Set in executeBindings before the listener is attached, so it is present whenever
         * onClick runs.
         */
        public TransactionDataViewModel viewModel;

        @Override
        public void onClick(View view) {
            // A new Event wraps the view id on each click, so repeated clicks on the same view are
            // distinct values.
            this.viewModel.resultData.setValue(new Event<>(view.getId()));
        }
    }
}
