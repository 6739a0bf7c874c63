/*
 * Binds a one-time-password screen to a TransactionViewModel without observing any LiveData.
 * executeBindings runs only after setViewModel or invalidateAll mark mDirtyFlags. It copies
 * headerText into otpText and gives acceptButton, backIcon and cancelButton listeners that post
 * the clicked view's id to errorEvent. Typing in otpText writes back into headerText through
 * headerTextAndroidTextAttrChanged, and because that is a plain field, the write triggers no
 * rebind.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import com.selrira.consors.R;

import app.event.Event;
import app.viewmodel.TransactionViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class OtpBinding2 extends OtpBindingBase {

    /**
     * Slots 5 to 18 hold views with no binding expression, found by these ids; slots 0 to 4 are
     * the root and the tagged bound views.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view32, 5);
        sViewsWithIds.put(R.id.textView66, 6);
        sViewsWithIds.put(R.id.scrollView5, 7);
        sViewsWithIds.put(R.id.textView68, 8);
        sViewsWithIds.put(R.id.imageView17, 9);
        sViewsWithIds.put(R.id.textView69, 10);
        sViewsWithIds.put(R.id.otp_tv, 11);
        sViewsWithIds.put(R.id.progressBar2, 12);
        sViewsWithIds.put(R.id.textView72, 13);
        sViewsWithIds.put(R.id.timer_tv, 14);
        sViewsWithIds.put(R.id.accepted_time_tv, 15);
        sViewsWithIds.put(R.id.launch_status_tv, 16);
        sViewsWithIds.put(R.id.accepted_group, 17);
        sViewsWithIds.put(R.id.waiting_group, 18);
    }

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    public OtpBinding2.FirstClickListener mViewModelOpenCardChooserKotlinUnitAndroidViewViewOnClickListener;
    /**
     * Cached listener instances, created on first use and reused on every rebind with their value
     * updated.
     */
    public OtpBinding2.SecondClickListener mViewModelCancelKotlinUnitAndroidViewViewOnClickListener;
    public OtpBinding2.ThirdClickListener mViewModelAcceptKotlinUnitAndroidViewViewOnClickListener;
    /**
     * Reads the viewModel field at change time, so it writes into whichever view model is current;
     * with none set, the text is dropped.
     */
    public InverseBindingListener headerTextAndroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // two-way binding: writes the edited text back into the view model
            String headerTextInput = TextViewBindingAdapter.getTextString(otpText);
            TransactionViewModel otpViewModel = viewModel;
            boolean otpViewModelJavaLangObjectNull = (otpViewModel) != (null);
            if (otpViewModelJavaLangObjectNull) {
                // headerText is a plain field, so nothing is notified and no rebind follows this
                // write.
                otpViewModel.headerText = headerTextInput;
            }
        }
    };
    // state: 0x1 view model changed, 0x2 initial binding
    public long mDirtyFlags = -1L;

    public OtpBinding2(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 19 slots, indices 0 to 18.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, null, sViewsWithIds));
    }

    private OtpBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable slots, which is why onFieldChange always
        // returns false.
        super(bindingComponent, root, 0, (Button) bindings[4], (Group) bindings[17], (TextView) bindings[15],
                (ImageView) bindings[1], (Button) bindings[3], (ImageView) bindings[9], (TextView) bindings[16],
                (TextView) bindings[11], (ProgressBar) bindings[12], (ScrollView) bindings[7],
                (TextView) bindings[6], (TextView) bindings[2], (TextView) bindings[8], (TextView) bindings[10],
                (TextView) bindings[13], (TextView) bindings[14], (View) bindings[5], (Group) bindings[18]);
        this.acceptButton.setTag(null);
        this.backIcon.setTag(null);
        this.cancelButton.setTag(null);
        this.mboundView0 = ((ConstraintLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.otpText.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // 0x2 passes both masks in executeBindings, so the first pass sets listeners and text
            // and attaches the watcher.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(TransactionViewModel newTransactionViewModel) {
        this.viewModel = newTransactionViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Id 1 matches the variable id that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copies and clears the flags under the lock, so a change marked during the pass
            // triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TransactionViewModel otpViewModel = this.viewModel;
        // Either bit, a view model change or the initial pass, sends every bound value through
        // again.
        long dirtyViewModel = dirtyFlags & 0x3L;
        OtpBinding2.ThirdClickListener otpViewModelAcceptKotlinUnitAndroidViewViewOnClickListener;
        java.lang.String otpViewModelHeaderText;
        OtpBinding2.SecondClickListener otpViewModelCancelKotlinUnitAndroidViewViewOnClickListener;
        OtpBinding2.FirstClickListener otpViewModelOpenCardChooserKotlinUnitAndroidViewViewOnClickListener;

        if (dirtyViewModel != 0 && otpViewModel != null) {
            otpViewModelOpenCardChooserKotlinUnitAndroidViewViewOnClickListener = mViewModelOpenCardChooserKotlinUnitAndroidViewViewOnClickListener;
            if (otpViewModelOpenCardChooserKotlinUnitAndroidViewViewOnClickListener == null) {
                otpViewModelOpenCardChooserKotlinUnitAndroidViewViewOnClickListener = new FirstClickListener();
                mViewModelOpenCardChooserKotlinUnitAndroidViewViewOnClickListener = otpViewModelOpenCardChooserKotlinUnitAndroidViewViewOnClickListener;
            }
            otpViewModelOpenCardChooserKotlinUnitAndroidViewViewOnClickListener.value = otpViewModel;

            otpViewModelHeaderText = otpViewModel.headerText;

            otpViewModelCancelKotlinUnitAndroidViewViewOnClickListener = mViewModelCancelKotlinUnitAndroidViewViewOnClickListener;
            if (otpViewModelCancelKotlinUnitAndroidViewViewOnClickListener == null) {
                otpViewModelCancelKotlinUnitAndroidViewViewOnClickListener = new SecondClickListener();
                mViewModelCancelKotlinUnitAndroidViewViewOnClickListener = otpViewModelCancelKotlinUnitAndroidViewViewOnClickListener;
            }
            otpViewModelCancelKotlinUnitAndroidViewViewOnClickListener.value = otpViewModel;

            otpViewModelAcceptKotlinUnitAndroidViewViewOnClickListener = mViewModelAcceptKotlinUnitAndroidViewViewOnClickListener;
            if (otpViewModelAcceptKotlinUnitAndroidViewViewOnClickListener == null) {
                otpViewModelAcceptKotlinUnitAndroidViewViewOnClickListener = new ThirdClickListener();
                mViewModelAcceptKotlinUnitAndroidViewViewOnClickListener = otpViewModelAcceptKotlinUnitAndroidViewViewOnClickListener;
            }
            otpViewModelAcceptKotlinUnitAndroidViewViewOnClickListener.value = otpViewModel;
        } else {
            // With a null view model, every listener and the text become null, which detaches the
            // click handlers and clears otpText.
            otpViewModelOpenCardChooserKotlinUnitAndroidViewViewOnClickListener = null;
            otpViewModelHeaderText = null;
            otpViewModelCancelKotlinUnitAndroidViewViewOnClickListener = null;
            otpViewModelAcceptKotlinUnitAndroidViewViewOnClickListener = null;
        }
        if (dirtyViewModel != 0) {
            // Each listener class posts the clicked view's own id, so the receiver tells the
            // buttons apart by that id, not by which listener instance fired.
            this.acceptButton.setOnClickListener(otpViewModelCancelKotlinUnitAndroidViewViewOnClickListener);
            this.backIcon.setOnClickListener(otpViewModelOpenCardChooserKotlinUnitAndroidViewViewOnClickListener);
            this.cancelButton.setOnClickListener(otpViewModelAcceptKotlinUnitAndroidViewViewOnClickListener);
            // On the first pass the text is set before the watcher below is attached, so that
            // initial value is not written back into headerText.
            TextViewBindingAdapter.setText(this.otpText, otpViewModelHeaderText);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Attached only when bit 0x2 is set, that is on the first pass and after
            // invalidateAll.
            TextViewBindingAdapter.setTextWatcher(this.otpText, null, null, null, headerTextAndroidTextAttrChanged);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }

    // every listener reports the id of the clicked view to the view model
    public static class FirstClickListener implements android.view.View.OnClickListener {
        /**
         * Assigned in executeBindings before the listener is attached; a click before that would
         * have no view model to post to.
         */
        public TransactionViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            this.value.errorEvent.setValue(new Event<>(arg0.getId()));
        }
    }

    public static class SecondClickListener implements android.view.View.OnClickListener {
        public TransactionViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            this.value.errorEvent.setValue(new Event<>(arg0.getId()));
        }
    }

    public static class ThirdClickListener implements android.view.View.OnClickListener {
        public TransactionViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            this.value.errorEvent.setValue(new Event<>(arg0.getId()));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags with 0x2, which reruns every step, including attaching the
            // watcher.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 belongs to this layout; any other id returns false.
        if (1 == variableId) {
            setViewModel((TransactionViewModel) variable);
            return true;
        }
        return false;
    }
}
