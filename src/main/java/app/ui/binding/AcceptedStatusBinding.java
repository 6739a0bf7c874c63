/*
 * Binds an OtpViewModel to a status layout. It finds the layout's views, attaches three click
 * listeners and shows the view model's otp text. Changes are tracked in dirtyFlags: setViewModel
 * sets bit 1, while the constructor and invalidateAll set bit 2. After requestRebind,
 * executeBindings copies and clears those flags under the object's lock and then pushes values to
 * the views. The listeners are created once, kept in fields and pointed at the current view model
 * on each bind, and every click posts the clicked view's id as an Event to errorEvent, so the
 * observer tells the buttons apart by id.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;

import com.selrira.consors.R;

import app.util.views.TextSeparatorsKt;
import app.event.Event;
import app.viewmodel.OtpViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class AcceptedStatusBinding extends AcceptedStatusBindingBase {

    /**
     * Maps each layout view id to its slot in the array that mapBindings fills. Slots 5 to 18 come
     * from this table; slots 0 to 4 are not listed, and slot 0 becomes rootLayout.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.view32, 5);
        VIEW_IDS.put(R.id.textView66, 6);
        VIEW_IDS.put(R.id.scrollView5, 7);
        VIEW_IDS.put(R.id.textView68, 8);
        VIEW_IDS.put(R.id.imageView17, 9);
        VIEW_IDS.put(R.id.textView67, 10);
        VIEW_IDS.put(R.id.textView69, 11);
        VIEW_IDS.put(R.id.progressBar2, 12);
        VIEW_IDS.put(R.id.textView72, 13);
        VIEW_IDS.put(R.id.timer_tv, 14);
        VIEW_IDS.put(R.id.accepted_time_tv, 15);
        VIEW_IDS.put(R.id.launch_status_tv, 16);
        VIEW_IDS.put(R.id.accepted_group, 17);
        VIEW_IDS.put(R.id.waiting_group, 18);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set, and the constructor replaces it with 2 before the first bind. Bit
     * 1 marks a new view model and bit 2 a full invalidation, so the mask 3 in executeBindings
     * reacts to either.
     */
    public long dirtyFlags = -1L;
    /**
     * These listener instances are reused across binds, and only their viewModel field changes.
     * They stay null until a bind runs with a non-null view model.
     */
    @Nullable
    public AcceptedStatusBinding.DetailsClickListener cancelListener;
    @Nullable
    public AcceptedStatusBinding.CancelClickListener cancelClickListener;
    @Nullable
    public AcceptedStatusBinding.ReloadClickListener reloadListener;

    public AcceptedStatusBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root) {
        // 19 is the slot count, covering indexes 0 through 18, the highest index in VIEW_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, null, VIEW_IDS));
    }

    // The views are looked up once and handed to the constructor below.
    private AcceptedStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (Button) bindings[4], (Group) bindings[17], (TextView) bindings[15], (ImageView) bindings[1], (Button) bindings[3], (ImageView) bindings[9], (TextView) bindings[16], (TextView) bindings[2], (ProgressBar) bindings[12], (ScrollView) bindings[7], (TextView) bindings[6], (TextView) bindings[10], (TextView) bindings[8], (TextView) bindings[11], (TextView) bindings[13], (TextView) bindings[14], (View) bindings[5], (Group) bindings[18]);
        this.cancelButton.setTag((Object) null);
        this.detailsButton.setTag((Object) null);
        this.reloadButton.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.otpText.setTag((Object) null);
        // Registers this binding on the root view under the data binding tag, so the library can
        // find it from that view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Flag 2 makes the first executeBindings set listeners and text even before any view model
        // exists; with none, they are all set to null.
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing under the same lock that setViewModel uses means a view model set
        // during this pass leaves a fresh bit and a new rebind, rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String otpCode = null;
        OtpViewModel viewModel = this.viewModel;
        AcceptedStatusBinding.DetailsClickListener detailsListener = null;
        AcceptedStatusBinding.CancelClickListener clickListener = null;
        AcceptedStatusBinding.ReloadClickListener reloadClickListener = null;

        long dirty = dirtyFlags & 3L;
        if (dirty != 0) {
            // anyNull is true when a view model is present, and only then are listeners prepared
            // and otp read. With no view model the locals stay null, so the views below lose their
            // click listeners and otpText gets null text.
            boolean anyNull = viewModel != null;
            if (anyNull) {
                detailsListener = this.cancelListener;
                if (detailsListener == null) {
                    detailsListener = new AcceptedStatusBinding.DetailsClickListener();
                    this.cancelListener = detailsListener;
                }

                detailsListener.viewModel = viewModel;
                clickListener = this.cancelClickListener;
                if (clickListener == null) {
                    clickListener = new AcceptedStatusBinding.CancelClickListener();
                    this.cancelClickListener = clickListener;
                }

                clickListener.viewModel = viewModel;
                // otp is passed through separateChars with a space before display. It is read only
                // during a bind, so a later change to otp shows only after another rebind.
                otpCode = TextSeparatorsKt.separateChars(viewModel.otp, ' ');
                reloadClickListener = this.reloadListener;
                if (reloadClickListener == null) {
                    reloadClickListener = new AcceptedStatusBinding.ReloadClickListener();
                    this.reloadListener = reloadClickListener;
                }

                reloadClickListener.viewModel = viewModel;
            }
        }

        // Views are touched only when bit 1 or bit 2 was set.
        if ((dirtyFlags & 3L) != 0L) {
            this.cancelButton.setOnClickListener(clickListener);
            this.detailsButton.setOnClickListener(detailsListener);
            this.reloadButton.setOnClickListener(reloadClickListener);
            TextViewBindingAdapter.setText(this.otpText, otpCode);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    /**
     * The local field count passed to the base is 0, so no observed field can report a change
     * here.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Stores the model, marks bit 1, notifies observers of property id 1 and schedules a rebind.
     * The views change only when executeBindings runs.
     */
    @Override
    public void setViewModel(@Nullable OtpViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Attached to cancelButton. onClick uses viewModel without a check, because executeBindings
     * sets it before attaching the listener. A listener keeps its last view model after the view
     * model is set to null, but by then it is detached from the view.
     */
    public static class CancelClickListener implements View.OnClickListener {

        public OtpViewModel viewModel;

        @Override
        public void onClick(View view) {
            this.viewModel.errorEvent.setValue(new Event<>(view.getId()));
        }
    }

    /**
     * Attached to detailsButton. It posts the same Event form as the cancel listener, and only the
     * view id differs.
     */
    public static class DetailsClickListener implements View.OnClickListener {

        public OtpViewModel viewModel;

        @Override
        public void onClick(View view) {
            this.viewModel.errorEvent.setValue(new Event<>(view.getId()));
        }
    }

    /**
     * Attached to reloadButton, and behaves the same as the other two listeners.
     */
    public static class ReloadClickListener implements View.OnClickListener {

        public OtpViewModel viewModel;

        @Override
        public void onClick(View view) {
            this.viewModel.errorEvent.setValue(new Event<>(view.getId()));
        }
    }

    /**
     * Overwrites the flags with 2 instead of OR-ing, which drops a pending bit 1. The mask 3 in
     * executeBindings still covers the whole rebind, so no work is skipped.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Only variable id 1 is recognised, and any other id returns false. A value of another type
     * fails the cast with ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            setViewModel((OtpViewModel) variable);
            return true;
        }
        return false;
    }
}
