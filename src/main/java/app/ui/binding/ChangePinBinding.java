/*
 * Binds a three-field PIN change form to an ActivationStateViewModel with two-way text binding and
 * validation. Each of aliasInput, confirmInput and secondInput is paired with one MutableLiveData:
 * pinData, userIdData and activationCodeData. An InverseBindingListener writes typed text into
 * that LiveData, executeBindings observes it and copies its value back, and an after-text watcher
 * re-validates the field and sets error string ids on the model. The submit listener repeats every
 * check and posts to errorEvent only when all pass, while cancel posts there directly. Listeners
 * are attached only after a non-null model is set.
 */
package app.ui.binding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selrira.consors.R;

import app.event.Event;
import app.viewmodel.ActivationStateViewModel;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public class ChangePinBinding extends UserAliasBinding  {

    /**
     * The listener and watcher fields are created once in executeBindings and then only have their
     * viewModel field re-pointed.
     */
    public ConfirmPinWatcher confirmPinWatcher;
    public SubmitClickListener submitClickListener;
    public PinLengthWatcher pinLengthWatcher;
    public CancelClickListener cancelClickListener;
    public CurrentPinWatcher currentPinWatcher;
    public InverseBindingListener confirmPinCallback;
    public InverseBindingListener currentPinCallback;
    public InverseBindingListener newPinCallback;
    /**
     * Bits 1, 2 and 4 mark pinData, activationCodeData and userIdData as changed (observer slots
     * 0, 1 and 2); bit 8 marks a new view model and bit 16 a full rebind. The masks in
     * executeBindings combine these, for example 25 = 16 | 8 | 1.
     */
    public long dirtyFlags;
    public final ConstraintLayout rootLayout;
    /**
     * Fills slots 7 to 20 of the 21-entry array. Slots 0 to 6 (root, back icon, three inputs and
     * two buttons) are the views mapBindings finds by their layout tags.
     */
    public static final SparseIntArray viewIndexMap;

    static {
        viewIndexMap = new SparseIntArray();
        viewIndexMap.put(R.id.view15, 7);
        viewIndexMap.put(R.id.textView38, 8);
        viewIndexMap.put(R.id.scrollView2, 9);
        viewIndexMap.put(R.id.textView34, 10);
        viewIndexMap.put(R.id.textView35, 11);
        viewIndexMap.put(R.id.current_pin_til, 12);
        viewIndexMap.put(R.id.curr_pin_error_tv, 13);
        viewIndexMap.put(R.id.textView36, 14);
        viewIndexMap.put(R.id.new_pin_til, 15);
        viewIndexMap.put(R.id.new_pin_error_tv, 16);
        viewIndexMap.put(R.id.textView37, 17);
        viewIndexMap.put(R.id.confirm_pin_til, 18);
        viewIndexMap.put(R.id.conf_pin_error_tv, 19);
        viewIndexMap.put(R.id.view29, 20);
    }

    public ChangePinBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, null, viewIndexMap));
    }

    // Takes the views mapped once from the layout
    private ChangePinBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The local field count 3 matches the three LiveData slots, 0 to 2, that executeBindings
        // registers.
        super(bindingComponent, root, 3, (ImageView) bindings[1], (Button) bindings[6], (Button) bindings[5], (TextView) bindings[19], (TextInputEditText) bindings[4], (TextInputLayout) bindings[18], (TextView) bindings[13], (TextInputEditText) bindings[2], (TextInputLayout) bindings[12], (TextView) bindings[16], (TextInputEditText) bindings[3], (TextInputLayout) bindings[15], (ScrollView) bindings[9], (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[14], (TextView) bindings[17], (TextView) bindings[8], (View) bindings[7], (View) bindings[20]);
        // Writes aliasInput's text into pinData and does nothing when the model or pinData is
        // null. Setting the LiveData comes back as bit 1, and the next pass copies the same text
        // back, which TextViewBindingAdapter.setText skips when it equals the text already shown.
        this.confirmPinCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String boundText = TextViewBindingAdapter.getTextString(ChangePinBinding.this.aliasInput);
                final ActivationStateViewModel viewModel = ChangePinBinding.this.viewModel;
                final boolean hasViewModel = viewModel != null;
                boolean hasData = false;
                MutableLiveData<String> pinData = null;
                if (hasViewModel) {
                    pinData = viewModel.pinData;
                    hasData = (pinData != null);
                }
                if (hasData) {
                    pinData.setValue(boundText);
                }
            }
        };
        // Same pattern for confirmInput and userIdData, which comes back as bit 4.
        this.currentPinCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String boundText = TextViewBindingAdapter.getTextString(ChangePinBinding.this.confirmInput);
                final ActivationStateViewModel viewModel = ChangePinBinding.this.viewModel;
                final boolean hasViewModel = viewModel != null;
                boolean hasData = false;
                MutableLiveData<String> userIdData = null;
                if (hasViewModel) {
                    userIdData = viewModel.userIdData;
                    hasData = (userIdData != null);
                }
                if (hasData) {
                    userIdData.setValue(boundText);
                }
            }
        };
        // Same pattern for secondInput and activationCodeData, which comes back as bit 2.
        this.newPinCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                final String boundText = TextViewBindingAdapter.getTextString(ChangePinBinding.this.secondInput);
                final ActivationStateViewModel viewModel = ChangePinBinding.this.viewModel;
                final boolean hasViewModel = viewModel != null;
                boolean hasData = false;
                MutableLiveData<String> activationCodeData = null;
                if (hasViewModel) {
                    activationCodeData = viewModel.activationCodeData;
                    hasData = (activationCodeData != null);
                }
                if (hasData) {
                    activationCodeData.setValue(boundText);
                }
            }
        };
        this.dirtyFlags = -1L;
        this.backIcon.setTag((Object)null);
        this.cancelButton.setTag((Object)null);
        this.changePinButton.setTag((Object)null);
        this.aliasInput.setTag((Object)null);
        this.confirmInput.setTag((Object)null);
        (this.rootLayout = (ConstraintLayout) bindings[0]).setTag((Object)null);
        this.secondInput.setTag((Object)null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, (Object)this);
        synchronized (this) {
            // Bit 16 is part of every mask used in executeBindings (31, 25, 24, 26, 28), so the
            // first pass reads all three values, registers their observers and installs the
            // watchers.
            this.dirtyFlags = 16L;
        }
        this.requestRebind();
    }
    
    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String activationCodeText = null;
        String userIdText = null;
        String pinText = null;
        CancelClickListener cancelListener = null;
        ConfirmPinWatcher confirmWatcher = null;
        CurrentPinWatcher currentWatcher = null;
        PinLengthWatcher lengthWatcher = null;
        SubmitClickListener submitListener = null;
        final ActivationStateViewModel viewModel = this.viewModel;
        // Example: typing in secondInput sets activationCodeData, and onFieldChange(1) then sets
        // bit 2. On the next pass only the 31 and 26 masks match, so only activationCodeData is
        // re-read and secondInput updated, while listeners and the other fields are left alone.
        if ((31L & dirtyFlags) != 0L) {
            if ((25L & dirtyFlags) != 0L) {
                LiveData<String> pinData = null;
                if (viewModel != null) {
                    pinData = viewModel.pinData;
                }
                // Observes pinData in slot 0 and drops the observer on whatever LiveData held that
                // slot before, so swapping models moves the observation. Passing null just clears
                // the slot.
                this.updateLiveDataRegistration(0, pinData);
                if (pinData != null) {
                    pinText = pinData.getValue();
                }
            }
            // Listeners and watchers are built only for a non-null model; otherwise they stay null
            // below.
            if ((24L & dirtyFlags) != 0L && viewModel != null) {
                confirmWatcher = this.confirmPinWatcher;
                if (confirmWatcher == null) {
                    confirmWatcher = new ConfirmPinWatcher();
                    this.confirmPinWatcher = confirmWatcher;
                }
                confirmWatcher.viewModel = viewModel;
                submitListener = this.submitClickListener;
                if (submitListener == null) {
                    submitListener = new SubmitClickListener();
                    this.submitClickListener = submitListener;
                }
                submitListener.viewModel = viewModel;
                lengthWatcher = this.pinLengthWatcher;
                if (lengthWatcher == null) {
                    lengthWatcher = new PinLengthWatcher();
                    this.pinLengthWatcher = lengthWatcher;
                }
                lengthWatcher.viewModel = viewModel;
                cancelListener = this.cancelClickListener;
                if (cancelListener == null) {
                    cancelListener = new CancelClickListener();
                    this.cancelClickListener = cancelListener;
                }
                cancelListener.viewModel = viewModel;
                currentWatcher = this.currentPinWatcher;
                if (currentWatcher == null) {
                    currentWatcher = new CurrentPinWatcher();
                    this.currentPinWatcher = currentWatcher;
                }
                currentWatcher.viewModel = viewModel;
            }
            if ((26L & dirtyFlags) != 0L) {
                LiveData<String> activationCodeData = null;
                if (viewModel != null) {
                    activationCodeData = viewModel.activationCodeData;
                }
                this.updateLiveDataRegistration(1, activationCodeData);
                if (activationCodeData != null) {
                    activationCodeText = activationCodeData.getValue();
                }
            }
            if ((28L & dirtyFlags) != 0L) {
                LiveData<String> userIdData = null;
                if (viewModel != null) {
                    userIdData = viewModel.userIdData;
                }
                this.updateLiveDataRegistration(2, userIdData);
                if (userIdData != null) {
                    userIdText = userIdData.getValue();
                }
            }
        }
        // With a null model, the icon and both buttons get null click listeners and the watchers
        // get null after-callbacks, but the inverse callbacks stay attached.
        if ((24L & dirtyFlags) != 0L) {
            this.backIcon.setOnClickListener(cancelListener);
            this.cancelButton.setOnClickListener(cancelListener);
            this.changePinButton.setOnClickListener(submitListener);
            // The library calls the inverse callback from onTextChanged and the after-callback
            // from afterTextChanged. So each watcher reads LiveData that already holds the new
            // text, rather than the Editable it is given.
            TextViewBindingAdapter.setTextWatcher(this.aliasInput, null, null, confirmWatcher, this.confirmPinCallback);
            TextViewBindingAdapter.setTextWatcher(this.confirmInput, null, null, currentWatcher, this.currentPinCallback);
            TextViewBindingAdapter.setTextWatcher(this.secondInput, null, null, lengthWatcher, this.newPinCallback);
        }
        // The watchers are attached before this point, so a value set here that differs from the
        // shown text also fires that field's watcher and re-runs its validation.
        if ((25L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.aliasInput, pinText);
        }
        if ((28L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.confirmInput, userIdText);
        }
        if ((26L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.secondInput, activationCodeText);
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
        // The slot numbers match the first argument of updateLiveDataRegistration. Returning true
        // makes the library schedule a rebind.
        switch (localFieldId) {
            case 2: {
                return this.onChangeViewModelUserIdData((MutableLiveData<String>)object, fieldId);
            }
            case 1: {
                return this.onChangeViewModelActivationCodeData((MutableLiveData<String>)object, fieldId);
            }
            case 0: {
                return this.onChangeViewModelPinData((MutableLiveData<String>)object, fieldId);
            }
            default: {
                return false;
            }
        }
    }
    
    @Override
    public void setViewModel(final ActivationStateViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        // Id 1 is the same variable id that setVariable accepts.
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }
    
    private boolean onChangeViewModelActivationCodeData(final MutableLiveData<String> activationCodeData, final int fieldId) {
        // LiveData changes arrive with fieldId 0. Any other id returns false, so no bit is set and
        // no rebind is queued.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
            return true;
        }
    }
    
    private boolean onChangeViewModelPinData(final MutableLiveData<String> pinData, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1L;

        }
        return true;
    }
    
    private boolean onChangeViewModelUserIdData(final MutableLiveData<String> userIdData, final int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x4L;
            return true;
        }
    }
    
    /**
     * Serves both the back icon and the cancel button. It posts the tapped view's id to
     * errorEvent, the same LiveData that the submit listener uses, so observers distinguish them
     * by id.
     */
    public static class CancelClickListener implements View.OnClickListener
    {
        public ActivationStateViewModel viewModel;
        
        @Override
        public void onClick(final View view) {
            final ActivationStateViewModel viewModel = this.viewModel;
            viewModel.errorEvent.setValue(new Event<>(view.getId()));
        }
    }
    
    /**
     * areEqual is null-safe, so two nulls count as matching. Example: pinData "123456" against
     * activationCodeData "123465" sets the doesn't-match id; equal values set the empty_string id.
     */
    public static class ConfirmPinWatcher implements TextViewBindingAdapter.AfterTextChanged
    {
        public ActivationStateViewModel viewModel;
        
        @Override
        public void afterTextChanged(final Editable editable) {
            final ActivationStateViewModel viewModel = this.viewModel;
            if (!Intrinsics.areEqual(viewModel.pinData.getValue(), viewModel.activationCodeData.getValue())) {
                viewModel.aliasErrorId.setValue(R.string.validation_error_pin_doesnt_match);
            } else {
                viewModel.aliasErrorId.setValue(R.string.empty_string);
            }
        }
    }
    
    /**
     * Only a non-null value that is empty or whitespace, such as "  ", takes the missing branch.
     * updateValidity runs after hasUserId is set in either branch, so it sees the new flag.
     */
    public static class CurrentPinWatcher implements TextViewBindingAdapter.AfterTextChanged
    {
        public ActivationStateViewModel viewModel;
        
        @Override
        public void afterTextChanged(final Editable editable) {
            final ActivationStateViewModel viewModel = this.viewModel;
            final String currentPin = viewModel.userIdData.getValue();
            if (currentPin != null && StringsKt.isBlank(currentPin)) {
                // Emptying pinData changes that LiveData, so bit 1 is set and the next pass clears
                // aliasInput as well.
                viewModel.pinData.setValue("");
                viewModel.aliasErrorId.setValue(R.string.empty_string);
                viewModel.hasUserId = false;
                viewModel.pinErrorId.setValue(R.string.validation_current_pin_cannot_empty);
            } else {
                viewModel.hasUserId = true;
                viewModel.pinErrorId.setValue(R.string.empty_string);
            }
            viewModel.updateValidity();
        }
    }
    
    /**
     * The range is closed, so lengths 6 and 20 pass while "12345" (5 characters) and any
     * 21-character value fail; a null value also counts as failing. On failure the confirmation in
     * pinData is emptied, so it must be typed again.
     */
    public static class PinLengthWatcher implements TextViewBindingAdapter.AfterTextChanged
    {
        public ActivationStateViewModel viewModel;
        
        @Override
        public void afterTextChanged(final Editable editable) {
            final ActivationStateViewModel viewModel = this.viewModel;
            // A new PIN must have 6 to 20 characters
            final IntRange pinLengthRange = new IntRange(6, 20);
            final String newPin = viewModel.activationCodeData.getValue();
            Integer length = null;
            if (newPin != null) {
                length = newPin.length();
            }
            if (length == null || !pinLengthRange.contains(length.intValue())) {
                viewModel.hasPin = false;
                viewModel.confirmErrorId.setValue(R.string.validation_error_pin_length_error);
                viewModel.pinData.setValue("");
                viewModel.aliasErrorId.setValue(R.string.empty_string);
            } else {
                viewModel.hasPin = true;
                viewModel.confirmErrorId.setValue(R.string.empty_string);
            }
            viewModel.updateValidity();
        }
    }
    
    /**
     * The three checks are independent with no early return, so one click sets every applicable
     * error. Example: a blank current PIN plus new PIN "1234" sets both errors and posts nothing.
     * Only the first two checks set isValid to false; a mismatch only sets aliasErrorId.
     */
    public static class SubmitClickListener implements View.OnClickListener
    {
        public ActivationStateViewModel viewModel;
        
        @Override
        public void onClick(final View view) {
            final ActivationStateViewModel viewModel = this.viewModel;
            final String currentPin = viewModel.userIdData.getValue();
            boolean hasError;
            if (currentPin != null && StringsKt.isBlank(currentPin)) {
                viewModel.isValid.setValue(Boolean.FALSE);
                viewModel.pinErrorId.setValue(R.string.validation_current_pin_cannot_empty);
                hasError = true;
            } else {
                hasError = false;
            }
            final IntRange pinLengthRange = new IntRange(6, 20);
            final String newPin = viewModel.activationCodeData.getValue();
            Integer length = null;
            if (newPin != null) {
                length = newPin.length();
            }
            if (length == null || !pinLengthRange.contains(length.intValue())) {
                viewModel.isValid.setValue(Boolean.FALSE);
                viewModel.confirmErrorId.setValue(R.string.validation_error_pin_length_error);
                hasError = true;
            }
            if (!Intrinsics.areEqual(viewModel.pinData.getValue(), viewModel.activationCodeData.getValue())) {
                viewModel.aliasErrorId.setValue(R.string.validation_error_pin_doesnt_match);
                hasError = true;
            }
            // Reached only when the current PIN is not blank, the new PIN length is 6 to 20 and
            // both PIN values match; the tapped button's id is then posted.
            if (!hasError) {
                viewModel.errorEvent.setValue(new Event<>(view.getId()));
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Uses the same bit 16 as the constructor, so every field, observer and listener is
            // bound again.
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 is handled; other ids return false.
        if (1 == variableId) {
            setViewModel((ActivationStateViewModel) variable);
            return true;
        }
        return false;
    }
}
