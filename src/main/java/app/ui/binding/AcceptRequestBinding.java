/*
 * Binds a layout with accept and decline buttons and a text field to a TransactionHeaderViewModel.
 * setViewModel and invalidateAll record bits in dirtyFlags and request a rebind. executeBindings
 * then takes and clears those bits. It attaches click listeners that post the clicked view's id to
 * the model's resultData, copies headerTitle into inputField, and installs a watcher whose
 * callback writes edited text back into headerTitle. Because headerTitle is a plain field that
 * nothing observes, edits in the field never trigger a rebind on their own.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.selrira.consors.R;

import app.event.Event;
import app.viewmodel.TransactionHeaderViewModel;

public class AcceptRequestBinding extends AcceptRequestBindingBase
{

    public AcceptClickListener acceptClickListener;
    public DeclineClickListener declineClickListener;
    public InverseBindingListener inputChangedCallback;
    /**
     * Bit 1 means the view model was replaced and bit 2 means a full rebind was requested, either
     * by construction or by invalidateAll; executeBindings tests them with the masks 3 and 2.
     */
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;
    /**
     * Maps layout ids to slots 4 to 13 of the 14-entry array filled by mapBindings. Slots 0 to 3
     * (root, text field, accept and decline buttons) are the views mapBindings finds by their
     * layout tags instead.
     */
    public static final SparseIntArray viewIndexMap;
    
    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.view9, 4);
        viewIndexMap.put(R.id.close_btn, 5);
        viewIndexMap.put(R.id.title_tv, 6);
        viewIndexMap.put(R.id.accepted_time_tv, 7);
        viewIndexMap.put(R.id.timer_tv, 8);
        viewIndexMap.put(R.id.progress_bar, 9);
        viewIndexMap.put(R.id.textView74, 10);
        viewIndexMap.put(R.id.seconds_tv, 11);
        viewIndexMap.put(R.id.accepted_group, 12);
        viewIndexMap.put(R.id.waiting_group, 13);
    }
    
    public AcceptRequestBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, null, viewIndexMap));
    }

    // Takes the views mapped once from the layout
    private AcceptRequestBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Through the base constructor, inputField becomes the view in slot 1. Slot 8 is passed as
        // well but not stored.
        super(bindingComponent, root, 0, (Button) bindings[2], (Group) bindings[12], (TextView) bindings[8], (ImageView) bindings[5], (Button) bindings[3], (ProgressBar) bindings[9], (TextView) bindings[6], (TextView) bindings[1], (TextView) bindings[10], (TextView) bindings[7], (TextView) bindings[11], (View) bindings[4], (Group) bindings[13]);
        // Runs on every text change of inputField and reads this.viewModel at call time, so it
        // keeps working after the model is swapped. With no model set, the edited text is dropped.
        this.inputChangedCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String boundText = TextViewBindingAdapter.getTextString(AcceptRequestBinding.this.inputField);
                final TransactionHeaderViewModel viewModel = AcceptRequestBinding.this.viewModel;
                final boolean hasViewModel = viewModel != null;
                if (hasViewModel) {
                    viewModel.headerTitle = boundText;
                }
            }
        };
        this.dirtyFlags = -1L;
        this.acceptButton.setTag((Object)null);
        this.declineButton.setTag((Object)null);
        (this.rootLayout = (ConstraintLayout) bindings[0]).setTag((Object)null);
        this.inputField.setTag((Object)null);
        // Stores this binding on the root view under the data-binding tag id, so the binding can
        // be looked up again from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, (Object)this);
        synchronized (this) {
            // Bit 2 alone drives the first pass: 3 & 2 is non-zero and 2 & 2 is non-zero, so
            // listeners, text and watcher are all set.
            this.dirtyFlags = 2L;
        }
        this.requestRebind();
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the flags under one lock keeps any bit set by another thread
            // during this pass for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        AcceptClickListener acceptListener = null;
        String header = null;
        DeclineClickListener declineListener = null;
        final TransactionHeaderViewModel mViewModel = this.viewModel;
        // Example: after setViewModel the flags are 1, so 3 & 1 = 1 binds the listeners and text,
        // while 2 & 1 = 0 leaves the watcher as it is.
        if ((3L & dirtyFlags) != 0L && mViewModel != null) {
            acceptListener = this.acceptClickListener;
            // Each listener is created once and reused; only its viewModel field is re-pointed, so
            // a new model needs no new listener objects.
            if (acceptListener == null) {
                acceptListener = new AcceptClickListener();
                this.acceptClickListener = acceptListener;
            }
            acceptListener.viewModel = mViewModel;
            header = mViewModel.headerTitle;
            declineListener = this.declineClickListener;
            if (declineListener == null) {
                declineListener = new DeclineClickListener();
                this.declineClickListener = declineListener;
            }
            declineListener.viewModel = mViewModel;
        }
        // With a null model both listeners and header stay null, so the buttons lose their click
        // handlers and the field receives null text.
        if ((3L & dirtyFlags) != 0L) {
            this.acceptButton.setOnClickListener(acceptListener);
            this.declineButton.setOnClickListener(declineListener);
            TextViewBindingAdapter.setText(this.inputField, header);
        }
        // The watcher is reinstalled only on a full rebind, because its callback needs no refresh
        // when the model changes.
        if ((2L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, this.inputChangedCallback);
        }
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observed fields are registered (local field count 0), so there is never a field
        // change to react to.
        return false;
    }
    
    @Override
    public void setViewModel(final TransactionHeaderViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Id 1 is the same variable id that setVariable accepts.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }
    
    public static class AcceptClickListener implements View.OnClickListener
    {
        public TransactionHeaderViewModel viewModel;
        
        @Override
        public void onClick(final View view) {
            final TransactionHeaderViewModel viewModel = this.viewModel;
            // Accept and decline post the same kind of Event to resultData, so observers tell them
            // apart only by the view id inside it.
            viewModel.resultData.setValue(new Event<>(view.getId()));
        }
    }
    
    public static class DeclineClickListener implements View.OnClickListener
    {
        public TransactionHeaderViewModel viewModel;
        
        @Override
        public void onClick(final View view) {
            final TransactionHeaderViewModel viewModel = this.viewModel;
            viewModel.resultData.setValue(new Event<>(view.getId()));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 is handled; any other id returns false, which tells the caller the
        // variable was not set.
        if (1 == variableId) {
            setViewModel((TransactionHeaderViewModel) variable);
            return true;
        }
        return false;
    }
}
