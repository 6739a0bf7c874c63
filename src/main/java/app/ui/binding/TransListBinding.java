/*
 * Binds a DisplayTextViewModel to a transaction list layout by mapping its views and wiring click
 * listeners on three of them. dirtyFlags uses bit 1 for a new view model and bit 2 for a full
 * invalidation. executeBindings copies and clears these bits under the lock, then reattaches the
 * listeners when either bit was set. Three listener objects are created once and pointed at the
 * current view model on each bind. Every click posts the clicked view's id as an Event to
 * errorEvent, so the observer distinguishes retry, close and accepted by id.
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
import androidx.recyclerview.widget.RecyclerView;

import com.selrira.consors.R;

import app.event.Event;
import app.viewmodel.DisplayTextViewModel;

public class TransListBinding extends WaitingBindingBase {

    /**
     * Slots 4 to 15 come from this table. Slots 0 to 3 hold the root, btnFourth, btnSecond and
     * pinTextView.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.view9, 4);
        VIEW_IDS.put(R.id.close_btn, 5);
        VIEW_IDS.put(R.id.title_tv, 6);
        VIEW_IDS.put(R.id.textView28, 7);
        VIEW_IDS.put(R.id.trans_recyclerview, 8);
        VIEW_IDS.put(R.id.accepted_time_tv, 9);
        VIEW_IDS.put(R.id.timer_tv, 10);
        VIEW_IDS.put(R.id.progress_bar, 11);
        VIEW_IDS.put(R.id.textView74, 12);
        VIEW_IDS.put(R.id.seconds_tv, 13);
        VIEW_IDS.put(R.id.accepted_group, 14);
        VIEW_IDS.put(R.id.waiting_group, 15);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Every bit is set until the constructor stores 2. Bit 1 marks a new view model and bit 2 a
     * full invalidation.
     */
    public long dirtyFlags = -1L;
    /**
     * These listeners are reused across binds, and only their viewModel field is updated. They
     * stay null until a bind sees a non-null view model.
     */
    @Nullable
    public TransListBinding.RetryClickListener retryListener;
    @Nullable
    public TransListBinding.AcceptedClickListener acceptedListener;
    @Nullable
    public TransListBinding.CloseClickListener closeListener;

    public TransListBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root) {
        // 16 slots, matching the highest VIEW_IDS index of 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, VIEW_IDS));
    }

    // The views are looked up once and handed to the constructor below.
    private TransListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Following WaitingBindingBase's order, bindings[2] becomes btnFourth, bindings[3]
        // btnSecond and bindings[1] pinTextView. bindings[8], the trans_recyclerview slot, becomes
        // transList.
        super(bindingComponent, root, 0, (Button) bindings[2], (Group) bindings[14], (TextView) bindings[9], (ImageView) bindings[5], (Button) bindings[3], (TextView) bindings[1], (ProgressBar) bindings[11], (TextView) bindings[13], (TextView) bindings[7], (TextView) bindings[12], (TextView) bindings[10], (TextView) bindings[6], (RecyclerView) bindings[8], (View) bindings[4], (Group) bindings[15]);
        this.btnFourth.setTag((Object) null);
        this.btnSecond.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.pinTextView.setTag((Object) null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Flag 2 makes the first pass run and set the listeners, to null if no view model is set
        // yet.
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the lock keeps a concurrent setViewModel from losing its bit.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        DisplayTextViewModel viewModel = this.viewModel;
        TransListBinding.RetryClickListener retryListener = null;
        TransListBinding.AcceptedClickListener acceptedListener = null;
        TransListBinding.CloseClickListener closeListener = null;

        long dirty = dirtyFlags & 3L;
        if (dirty != 0L) {
            // anyNull is true when a view model is present. Without one the listener locals stay
            // null, so the three views have their click listeners removed.
            boolean anyNull = viewModel != null;
            if (anyNull) {
                retryListener = this.retryListener;
                if (retryListener == null) {
                    retryListener = new TransListBinding.RetryClickListener();
                    this.retryListener = retryListener;
                }

                retryListener.viewModel = viewModel;

                acceptedListener = this.acceptedListener;
                if (acceptedListener == null) {
                    acceptedListener = new TransListBinding.AcceptedClickListener();
                    this.acceptedListener = acceptedListener;
                }

                acceptedListener.viewModel = viewModel;
                closeListener = this.closeListener;
                if (closeListener == null) {
                    closeListener = new TransListBinding.CloseClickListener();
                    this.closeListener = closeListener;
                }

                closeListener.viewModel = viewModel;
            }
        }

        // btnFourth gets the retry listener, btnSecond the close listener and pinTextView the
        // accepted listener. All three post to the same errorEvent.
        if ((dirtyFlags & 3L) != 0L) {
            this.btnFourth.setOnClickListener(retryListener);
            this.btnSecond.setOnClickListener(closeListener);
            this.pinTextView.setOnClickListener(acceptedListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * The local field count is 0, so there is no observed field to react to.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Marks bit 1 and schedules a rebind. The listeners see the new view model only after
     * executeBindings.
     */
    @Override
    public void setViewModel(@Nullable DisplayTextViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Attached to pinTextView. onClick uses viewModel without a check, because executeBindings
     * sets it before attaching.
     */
    public static class AcceptedClickListener implements View.OnClickListener {

        public DisplayTextViewModel viewModel;

        @Override
        public void onClick(View view) {
            this.viewModel.errorEvent.setValue(new Event<>(view.getId()));
        }
    }

    /**
     * Attached to btnSecond, and posts the same Event form as the other listeners.
     */
    public static class CloseClickListener implements View.OnClickListener {

        public DisplayTextViewModel viewModel;

        @Override
        public void onClick(View view) {
            this.viewModel.errorEvent.setValue(new Event<>(view.getId()));
        }
    }

    /**
     * Attached to btnFourth, and posts the same Event form as the other listeners.
     */
    public static class RetryClickListener implements View.OnClickListener {

        public DisplayTextViewModel viewModel;


        @Override
        public void onClick(View view) {
            this.viewModel.errorEvent.setValue(new Event<>(view.getId()));
        }
    }

    /**
     * Overwrites the flags with 2, which the mask 3 in executeBindings still matches.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Only id 1 is recognised, and the value must be a DisplayTextViewModel. Other ids return
     * false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            setViewModel((DisplayTextViewModel) variable);
            return true;
        }
        return false;
    }
}
