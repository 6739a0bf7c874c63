/*
 * Connects a TAN screen's six clickable views to an OtpViewModel2 through four cached listener
 * objects. setViewModel or invalidateAll mark mDirtyFlags and request a rebind. executeBindings
 * then points each listener's value at the current view model and attaches the listeners, or
 * detaches them all when the view model is null.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.selrira.consors.R;

import app.event.Event;
import app.viewmodel.OtpViewModel2;

/**
 * Binding for the TAN screen. It only wires click listeners, each posting the clicked view's id to
 * OtpViewModel2.resultData. Nothing is observed, so the screen never rebinds on its own.
 */
public class TanBinding extends TanBindingBase {

    /**
     * Slots 7 to 17 come from these ids; slots 0 to 6 are the root and the six tagged clickable
     * views.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view8, 7);
        sViewsWithIds.put(R.id.textView18, 8);
        sViewsWithIds.put(R.id.textView19, 9);
        sViewsWithIds.put(R.id.view10, 10);
        sViewsWithIds.put(R.id.token_title_tv, 11);
        sViewsWithIds.put(R.id.progressBar, 12);
        sViewsWithIds.put(R.id.timer_text_tv, 13);
        sViewsWithIds.put(R.id.remaining_time_title_tv, 14);
        sViewsWithIds.put(R.id.tan_copy_lin_lay, 15);
        sViewsWithIds.put(R.id.tan_copied_tv, 16);
        sViewsWithIds.put(R.id.image_arrow, 17);
    }

    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    public TanBinding.FourthClickListener mViewModelTanGenerateAndroidViewViewOnClickListener;
    /**
     * Each field caches one listener instance that is created on first use and reused on every
     * rebind.
     */
    public TanBinding.FirstClickListener mViewModelOpenOptionChooserKotlinUnitAndroidViewViewOnClickListener;
    public TanBinding.SecondClickListener mViewModelReturnKotlinUnitAndroidViewViewOnClickListener;
    public TanBinding.ThirdClickListener mViewModelTanCopyAndroidViewViewOnClickListener;
    // state: 0x1 view model changed, 0x2 initial binding
    public long mDirtyFlags = -1L;

    public TanBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills 18 slots, indices 0 to 17.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 18, null, sViewsWithIds));
    }

    private TanBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means nothing is observed, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[6], (ImageView) bindings[17],
                (ImageView) bindings[5], (TextView) bindings[3], (ImageView) bindings[4], (TextView) bindings[2],
                (ProgressBar) bindings[12], (TextView) bindings[14], (TextView) bindings[16],
                (LinearLayout) bindings[15], (TextView) bindings[8], (TextView) bindings[9], (TextView) bindings[13],
                (TextView) bindings[11], (View) bindings[10], (View) bindings[7]);
        this.backIcon.setTag(null);
        this.copyIcon.setTag(null);
        this.mboundView0 = ((ConstraintLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.refreshIcon.setTag(null);
        this.tanLabel.setTag(null);
        this.infoIcon.setTag(null);
        this.remainingTimeLabel.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // 0x2 passes the 0x3 mask, so the first pass attaches all listeners.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(OtpViewModel2 newOtpViewModel2) {
        this.viewModel = newOtpViewModel2;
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
        // Copies and clears the flags under the lock, so a change marked during the pass is kept
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OtpViewModel2 otpViewModel2 = this.viewModel;
        long dirtyViewModel = dirtyFlags & 0x3L;
        // This listener starts as null here rather than in the else branch; either way it is null
        // when the view model is missing.
        TanBinding.SecondClickListener otpViewModel2ReturnKotlinUnitAndroidViewViewOnClickListener = null;
        TanBinding.ThirdClickListener otpViewModel2TanCopyAndroidViewViewOnClickListener;
        TanBinding.FourthClickListener otpViewModel2TanGenerateAndroidViewViewOnClickListener;
        TanBinding.FirstClickListener otpViewModel2OpenOptionChooserKotlinUnitAndroidViewViewOnClickListener;

        // Listeners are created once and only their value is updated, so each view keeps the same
        // listener object across view model swaps.
        if (dirtyViewModel != 0 && otpViewModel2 != null) {
            otpViewModel2TanGenerateAndroidViewViewOnClickListener = mViewModelTanGenerateAndroidViewViewOnClickListener;
            if (otpViewModel2TanGenerateAndroidViewViewOnClickListener == null) {
                otpViewModel2TanGenerateAndroidViewViewOnClickListener = new FourthClickListener();
                mViewModelTanGenerateAndroidViewViewOnClickListener = otpViewModel2TanGenerateAndroidViewViewOnClickListener;
            }
            otpViewModel2TanGenerateAndroidViewViewOnClickListener.value = otpViewModel2;

            otpViewModel2OpenOptionChooserKotlinUnitAndroidViewViewOnClickListener = mViewModelOpenOptionChooserKotlinUnitAndroidViewViewOnClickListener;
            if (otpViewModel2OpenOptionChooserKotlinUnitAndroidViewViewOnClickListener == null) {
                otpViewModel2OpenOptionChooserKotlinUnitAndroidViewViewOnClickListener = new FirstClickListener();
                mViewModelOpenOptionChooserKotlinUnitAndroidViewViewOnClickListener = otpViewModel2OpenOptionChooserKotlinUnitAndroidViewViewOnClickListener;
            }
            otpViewModel2OpenOptionChooserKotlinUnitAndroidViewViewOnClickListener.value = otpViewModel2;

            otpViewModel2ReturnKotlinUnitAndroidViewViewOnClickListener = mViewModelReturnKotlinUnitAndroidViewViewOnClickListener;
            if (otpViewModel2ReturnKotlinUnitAndroidViewViewOnClickListener == null) {
                otpViewModel2ReturnKotlinUnitAndroidViewViewOnClickListener = new SecondClickListener();
                mViewModelReturnKotlinUnitAndroidViewViewOnClickListener = otpViewModel2ReturnKotlinUnitAndroidViewViewOnClickListener;
            }
            otpViewModel2ReturnKotlinUnitAndroidViewViewOnClickListener.value = otpViewModel2;

            otpViewModel2TanCopyAndroidViewViewOnClickListener = mViewModelTanCopyAndroidViewViewOnClickListener;
            if (otpViewModel2TanCopyAndroidViewViewOnClickListener == null) {
                otpViewModel2TanCopyAndroidViewViewOnClickListener = new ThirdClickListener();
                mViewModelTanCopyAndroidViewViewOnClickListener = otpViewModel2TanCopyAndroidViewViewOnClickListener;
            }
            otpViewModel2TanCopyAndroidViewViewOnClickListener.value = otpViewModel2;
        } else {
            otpViewModel2TanGenerateAndroidViewViewOnClickListener = null;
            otpViewModel2OpenOptionChooserKotlinUnitAndroidViewViewOnClickListener = null;
            otpViewModel2TanCopyAndroidViewViewOnClickListener = null;
        }
        if (dirtyViewModel != 0) {
            // tanLabel and infoIcon share one listener, and copyIcon and remainingTimeLabel share
            // another. Every listener posts the clicked view's own id, so all six views stay
            // distinguishable: tapping infoIcon posts infoIcon's id even though tanLabel uses the
            // same instance.
            this.backIcon.setOnClickListener(otpViewModel2ReturnKotlinUnitAndroidViewViewOnClickListener);
            this.copyIcon.setOnClickListener(otpViewModel2TanCopyAndroidViewViewOnClickListener);
            this.refreshIcon.setOnClickListener(otpViewModel2TanGenerateAndroidViewViewOnClickListener);
            this.tanLabel.setOnClickListener(otpViewModel2OpenOptionChooserKotlinUnitAndroidViewViewOnClickListener);
            this.infoIcon.setOnClickListener(otpViewModel2OpenOptionChooserKotlinUnitAndroidViewViewOnClickListener);
            this.remainingTimeLabel.setOnClickListener(otpViewModel2TanCopyAndroidViewViewOnClickListener);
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
        // Nothing is observed here, so there is never a field change to react to.
        return false;
    }

    // every listener reports the id of the clicked view to the view model
    public static class FirstClickListener implements android.view.View.OnClickListener {
        /**
         * Assigned in executeBindings before the listener is attached to any view.
         */
        public OtpViewModel2 value;

        @Override
        public void onClick(android.view.View arg0) {
            // Wraps the view id in a new Event and replaces resultData's value; LiveData.setValue
            // must run on the main thread, where click callbacks arrive.
            this.value.resultData.setValue(new Event<>(arg0.getId()));
        }
    }

    public static class SecondClickListener implements android.view.View.OnClickListener {
        public OtpViewModel2 value;

        @Override
        public void onClick(android.view.View arg0) {
            this.value.resultData.setValue(new Event<>(arg0.getId()));
        }
    }

    public static class ThirdClickListener implements android.view.View.OnClickListener {
        public OtpViewModel2 value;

        @Override
        public void onClick(android.view.View arg0) {
            this.value.resultData.setValue(new Event<>(arg0.getId()));
        }
    }

    public static class FourthClickListener implements android.view.View.OnClickListener {
        public OtpViewModel2 value;

        @Override
        public void onClick(android.view.View arg0) {
            this.value.resultData.setValue(new Event<>(arg0.getId()));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags with 0x2, which reruns executeBindings and reattaches every
            // listener.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1, the view model, belongs to this layout; any other id returns false.
        if (1 == variableId) {
            setViewModel((OtpViewModel2) variable);
            return true;
        }
        return false;
    }
}
