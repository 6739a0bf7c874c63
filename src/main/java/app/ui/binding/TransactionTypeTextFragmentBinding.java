/*
 * Binds a text screen to a DisplayDataViewModel2. Its two buttons share one reused click listener
 * that posts their view ids to the current model's resultData, and detailText shows the model's
 * displayData. setViewModel and invalidateAll set bits in dirtyFlags and schedule a pass.
 * executeBindings claims and clears the bits under the lock. If 0x1 or 0x2 is set, it rewires both
 * buttons and rewrites the text. displayData is read as a plain field and is not observed, so a
 * later change to it reaches the screen only on the next such pass.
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
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.event.Event;
import app.viewmodel.DisplayDataViewModel2;
import com.selrira.consors.R;

/**
 * Binds transaction_type_text_fragment to a DisplayDataViewModel2: accept and decline post their ids to resultData;
 * detail_tv shows displayData.
 */
public class TransactionTypeTextFragmentBinding extends ProgressButtonBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Slots 1, 2 and 8 hold the views that carry bindings and are absent here, since
        // mapBindings finds them by their binding tags. The listed ids fill slots 3 to 7 and 9 to
        // 13.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_group, 3);
        sViewsWithIds.put(R.id.title_tv, 4);
        sViewsWithIds.put(R.id.illust_iv, 5);
        sViewsWithIds.put(R.id.progress_bar, 6);
        sViewsWithIds.put(R.id.seconds_tv, 7);
        sViewsWithIds.put(R.id.sub_title_tv, 9);
        sViewsWithIds.put(R.id.timer_tv, 10);
        sViewsWithIds.put(R.id.date_tv, 11);
        sViewsWithIds.put(R.id.view22, 12);
        sViewsWithIds.put(R.id.waiting_group, 13);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * 0x1 marks a new view model and 0x2 the first pass.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public ClickListener clickListener;

    public TransactionTypeTextFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the length of the bindings array: the root at slot 0 plus slots 1 to 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, null, sViewsWithIds));
    }

    private TransactionTypeTextFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These arguments follow ProgressButtonBinding's constructor order, not slot order; for
        // example, slot 2 is passed after slot 5.
        super(bindingComponent, root, 0, (Button) bindings[1], (Group) bindings[3], (TextView) bindings[4], (ImageView) bindings[5], (Button) bindings[2], (ProgressBar) bindings[6], (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[11], (View) bindings[12], (Group) bindings[13]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        this.secondaryButton.setTag(null);
        // Only the three views bound by expressions had binding tags, so only they and the root
        // are reset here.
        this.detailText.setTag(null);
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
            // True from any setViewModel or invalidateAll until executeBindings has zeroed the
            // flags.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Id 1 is the only variable handled; other ids return false so the caller sees that
        // nothing was set.
        if (1 == variableId) {
            setViewModel((DisplayDataViewModel2) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable DisplayDataViewModel2 viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // OR-ing keeps a pending 0x2 from construction, so a view model set before the first
            // pass still gets the full pass.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so this reports no change for any field.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under one lock means bits set by a setViewModel after this point
            // survive for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DisplayDataViewModel2 viewModel = this.viewModel;
        ClickListener viewModelOnClick = null;

        // With no view model the listeners are cleared.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // The same listener object is kept and only its view model is replaced. For example,
            // setViewModel(b) after a gives flags 0x1, 0x1 & 0x3 is nonzero, and the existing
            // listener now posts to b.
            viewModelOnClick = this.clickListener;
            if (viewModelOnClick == null) {
                viewModelOnClick = new ClickListener();
                this.clickListener = viewModelOnClick;
            }
            viewModelOnClick.viewModel = viewModel;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.actionButton.setOnClickListener(viewModelOnClick);
            this.secondaryButton.setOnClickListener(viewModelOnClick);
            // With no view model the text is set to null, which TextView shows as empty. The
            // adapter skips the call when the content is unchanged, so rebinding the same text
            // does not reset the view.
            TextViewBindingAdapter.setText(this.detailText, viewModel != null ? viewModel.displayData : null);
        }
    }

    /**
     * Posts the clicked view's id to the view model's resultData.
     */
    public static class ClickListener implements View.OnClickListener {
        /**
         * Assigned in executeBindings before the listener is attached, so it is set whenever a
         * click reaches onClick.
         */
        public DisplayDataViewModel2 viewModel;

        @Override
        public void onClick(View view) {
            // A new Event per click means repeated clicks on the same button still produce
            // distinct values.
            this.viewModel.resultData.setValue(new Event<>(view.getId()));
        }
    }
}
