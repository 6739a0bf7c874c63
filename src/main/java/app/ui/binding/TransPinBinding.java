/*
 * Binds a UserCredentialViewModel to a PIN entry layout with two-way text. The view model's
 * passwordData LiveData is registered as local field 0 and its value is pushed into pinInput,
 * while pinTextCallback writes each edit back into it. dirtyFlags uses bit 1 for a passwordData
 * change, bit 2 for a new view model and bit 4 for a full invalidation. executeBindings selects
 * work by mask: 6 attaches listeners and sets the back icon's visibility, 4 does one-time setup,
 * and 7 refreshes the LiveData registration and the displayed text. Submitting checks that the PIN
 * is not blank before posting the clicked view's id to errorId.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selrira.consors.R;

import app.util.viewmodel.ViewModelUtils;
import app.event.Event;
import app.viewmodel.UserCredentialViewModel;
import kotlin.text.StringsKt;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class TransPinBinding extends PinRequiredBinding {

    /**
     * Slots 7 to 15 come from this table; slots 0 to 6 are not listed.
     */
    @Nullable
    public static final SparseIntArray VIEW_IDS;

    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.timer_progressbar, 7);
        VIEW_IDS.put(R.id.view11, 8);
        VIEW_IDS.put(R.id.textView23, 9);
        VIEW_IDS.put(R.id.textView24, 10);
        VIEW_IDS.put(R.id.timer_tv, 11);
        VIEW_IDS.put(R.id.textView27, 12);
        VIEW_IDS.put(R.id.textInputLayout, 13);
        VIEW_IDS.put(R.id.textView26, 14);
        VIEW_IDS.put(R.id.trans_pin_error_tv, 15);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * Starts with all bits set, and the constructor replaces it with 4 so the first pass runs
     * every branch.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public TransPinBinding.PinSubmitListener pinSubmitListener;
    @Nullable
    public TransPinBinding.ActionClickListener actionListener;
    /**
     * Runs from the text watcher that executeBindings installs on pinInput. It copies the current
     * text into passwordData, and does nothing when the view model or its LiveData is null.
     * Through the field 0 registration, a change to that LiveData reaches onFieldChange, which
     * sets bit 1 and leads to a pass that writes the value back into pinInput.
     */
    public InverseBindingListener pinTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(pinInput);
            UserCredentialViewModel vm = viewModel;
            boolean dataSet = vm != null;
            if (dataSet) {
                MutableLiveData<String> pinValue = vm.passwordData;
                dataSet = pinValue != null;
                if (dataSet) {
                    pinValue.setValue(text);
                }
            }
        }
    };


    public TransPinBinding(@Nullable DataBindingComponent bindingComponent, @Nullable View root) {
        // 16 slots, matching the highest VIEW_IDS index of 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, VIEW_IDS));
    }

    // The views are looked up once and handed to the constructor below.
    private TransPinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observed field, index 0, which
        // executeBindings uses for passwordData.
        super(bindingComponent, root, 1, (Button) bindings[2], (Button) bindings[3], (ImageView) bindings[4], (TextInputEditText) bindings[1], (ImageView) bindings[6], (Space) bindings[5], (TextInputLayout) bindings[13], (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[14], (TextView) bindings[12], (ProgressBar) bindings[7], (TextView) bindings[11], (TextView) bindings[15], (View) bindings[8]);
        this.submitButton.setTag((Object) null);
        this.cancelButton.setTag((Object) null);
        this.lockIcon.setTag((Object) null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.pinInput.setTag((Object) null);
        this.backIcon.setTag((Object) null);
        this.pinSpacer.setTag((Object) null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        // Flag 4 falls inside masks 4, 6 and 7, so the first pass runs listener setup, one-time
        // setup and text binding.
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        String pinValue = null;
        int backIconVisibility = 0;
        TransPinBinding.PinSubmitListener submitListener = null;
        TransPinBinding.ActionClickListener clickListener = null;

        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        UserCredentialViewModel viewModel = this.viewModel;

        long dirty = flags & 4L;
        if (dirty != 0L) {
            flags |= 0x10;
            flags |= 0x40;
        }

        // variables is non-zero for any of the three bits. A LiveData change, a new view model or
        // an invalidation therefore all re-register passwordData and re-read its value.
        long variables = flags & 7L;
        LiveData<String> viewModelPasswordData;
        if (variables != 0L) {
            // Listeners and the back icon depend only on the view model object, so a passwordData
            // change alone (flag 1) skips this step.
            if ((flags & 6L) != 0L) {
                boolean viewModelSet = viewModel != null;
                if (viewModelSet) {
                    // useFingerprint true gives 0 (View.VISIBLE) and false gives 8 (View.GONE).
                    // With no view model, the value stays 0 and the back icon is shown.
                    backIconVisibility = viewModel.useFingerprint ? 0 : 8;

                    submitListener = this.pinSubmitListener;
                    if (submitListener == null) {
                        submitListener = new TransPinBinding.PinSubmitListener();
                        this.pinSubmitListener = submitListener;
                    }

                    submitListener.viewModel = viewModel;
                    clickListener = this.actionListener;
                    if (clickListener == null) {
                        clickListener = new TransPinBinding.ActionClickListener();
                        this.actionListener = clickListener;
                    }

                    clickListener.viewModel = viewModel;
                }
            }

            if (viewModel != null) {
                viewModelPasswordData = viewModel.passwordData;
            } else {
                viewModelPasswordData = null;
            }

            // Points local field 0 at the current LiveData, or at none when the view model is
            // null.
            updateLiveDataRegistration(0, viewModelPasswordData);
            if (viewModelPasswordData != null) {
                // Reads the value held at this moment. With no LiveData, pinValue stays null.
                pinValue = viewModelPasswordData.getValue();
            }
        }

        // cancelButton and backIcon share one ActionClickListener, so both post to errorId and
        // only the view id differs.
        if ((flags & 6L) != 0L) {
            this.submitButton.setOnClickListener(submitListener);
            this.cancelButton.setOnClickListener(clickListener);
            this.backIcon.setOnClickListener(clickListener);
            this.backIcon.setVisibility(backIconVisibility);
        }

        // Runs only on the first bind and after invalidateAll. It forces the lock icon visible,
        // installs the watcher that feeds pinTextCallback, and sets pinSpacer's height from the
        // spaceWithLockIconHeight dimension.
        if ((flags & 4L) != 0L) {
            this.lockIcon.setVisibility(View.VISIBLE);
            TextViewBindingAdapter.setTextWatcher(this.pinInput, null, null, null, this.pinTextCallback);
            ViewModelUtils.setHeight(this.pinSpacer, this.pinSpacer.getResources().getDimension(R.dimen.spaceWithLockIconHeight));
        }

        // Pushes passwordData's value into pinInput whenever any of the three bits was set.
        if (variables != 0L) {
            TextViewBindingAdapter.setText(this.pinInput, pinValue);
        }

    }

    /**
     * Only field 0, the passwordData LiveData, is observed, and any other id returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeViewModelPasswordData((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * A fieldId of 0 is a value change: it marks bit 1 and returns true so a rebind follows. Other
     * ids leave the flags alone.
     */
    private boolean onChangeViewModelPasswordData(MutableLiveData<String> viewModelPasswordData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    /**
     * Sets bit 2 because bit 1 belongs to passwordData changes. The next pass reattaches the
     * listeners and re-registers the new view model's LiveData.
     */
    @Override
    public void setViewModel(@Nullable UserCredentialViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }

        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Shared by cancelButton and backIcon, and posts the clicked view's id to errorId. It relies
     * on executeBindings having set viewModel before attaching.
     */
    public static class ActionClickListener implements View.OnClickListener {

        public UserCredentialViewModel viewModel;


        @Override
        public void onClick(View view) {
            this.viewModel.errorId.setValue(new Event<>(view.getId()));
        }
    }

    /**
     * Reads passwordData at click time, so it sees the latest text that pinTextCallback wrote.
     */
    public static class PinSubmitListener implements View.OnClickListener {

        public UserCredentialViewModel viewModel;

        @Override
        public void onClick(View view) {
            // A null PIN counts as blank here. Null, empty or whitespace text sets pinError.
            String pin = this.viewModel.passwordData.getValue();
            // A blank PIN shows an error instead of being submitted.
            if (pin == null || StringsKt.isBlank(pin)) {
                this.viewModel.passwordErrorId.setValue(R.string.validation_error_pin_empty);
            } else {
                // For example, "1234" is not blank, so the submit button's id is posted to
                // errorId.
                this.viewModel.errorId.setValue(new Event<>(view.getId()));
            }
        }
    }

    /**
     * Resets the flags to 4 instead of OR-ing. Every branch still runs, because masks 6 and 7 both
     * contain 4.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Only id 1 is recognised, and the value must be a UserCredentialViewModel or the cast throws.
     * Other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            setViewModel((UserCredentialViewModel) variable);
            return true;
        }
        return false;
    }
}
