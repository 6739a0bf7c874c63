/*
 * Binds a two-field PIN form to a SetPinViewModel. codeInput is two-way bound to pin and pinInput
 * to confirmPin. Each edit re-runs a check: length for codeInput, match for pinInput.
 * continueButton clears both error ids and posts its ID to errorEvent only when both checks pass,
 * while backButton and logoView post their IDs unchecked. onFieldChange sets a bit for each of the
 * two observed LiveData and setViewModel sets bit 4. executeBindings copies and clears the flags
 * under a lock, then updates only the affected views.
 */
package app.ui.binding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import kotlin.text.StringsKt;
import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selrira.consors.R;

import app.event.Event;
import app.viewmodel.SetPinViewModel;
import kotlin.jvm.internal.Intrinsics;

public class OtpBindingImpl extends OtpBinding {
    /**
     * Gives mapBindings the slots 6 to 16 for views found by ID. Slot 0 is rootLayout, and
     * mapBindings fills slots 1 to 5 from the layout.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    /**
     * Bindings slot 0. It is kept here and is not passed to the base class.
     */
    public final ConstraintLayout rootLayout;

    // Bit 0: confirmPin, bit 1: pin, bit 2: view model, bit 3: full rebind.
    public long dirtyFlags;

    /**
     * Each one is created on the first bind with a view model and then reused, and rebinding only
     * repoints its viewModel field.
     */
    public SecondTextWatcher secondWatcher;
    public FirstTextWatcher firstWatcher;
    public NavigationClickListener navigationListener;
    public SubmitClickListener submitListener;

    // Writes the text of pinInput back into the view model.
    public InverseBindingListener firstTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each pinInput change. The text is dropped when there is no view model or no
            // confirmPin LiveData.
            String text = TextViewBindingAdapter.getTextString(OtpBindingImpl.this.pinInput);
            SetPinViewModel viewModel = OtpBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> confirmPin = viewModel.confirmPin;
                if (confirmPin != null) {
                    confirmPin.setValue(text);
                }
            }
        }
    };

    // Writes the text of codeInput back into the view model.
    public InverseBindingListener secondTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs on each codeInput change, with the same drop rule for a missing view model or
            // pin LiveData.
            String text = TextViewBindingAdapter.getTextString(OtpBindingImpl.this.codeInput);
            SetPinViewModel viewModel = OtpBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> pin = viewModel.pin;
                if (pin != null) {
                    pin.setValue(text);
                }
            }
        }
    };

    /**
     * Attached to continueButton. It clears both error messages first so earlier errors do not
     * linger after a valid retry.
     */
    public static class SubmitClickListener implements View.OnClickListener {

        public SetPinViewModel viewModel;

        @Override
        public void onClick(View view) {
            SetPinViewModel viewModel = this.viewModel;
            if (viewModel == null) {
                // throw null raises NullPointerException when no view model is bound.
                throw null;
            }
            Intrinsics.checkNotNullParameter(view, "view");
            MutableLiveData<Integer> pinError = viewModel.pinErrorId;
            Integer emptyString = R.string.empty_string;
            pinError.setValue(emptyString);
            viewModel.confirmErrorId.setValue(emptyString);
            // && short-circuits, so validatePinMatch runs only after validatePinLength passes, and
            // the event is posted only when both return true.
            if (viewModel.validatePinLength() && viewModel.validatePinMatch()) {
                viewModel.errorEvent.setValue(new Event<>(view.getId()));
            }
        }
    }

    /**
     * Attached to backButton and logoView; it navigates without any validation.
     */
    public static class NavigationClickListener implements View.OnClickListener {

        public SetPinViewModel viewModel;

        @Override
        public void onClick(View view) {
            SetPinViewModel viewModel = this.viewModel;
            if (viewModel == null) {
                throw null;
            }
            Intrinsics.checkNotNullParameter(view, "view");
            viewModel.errorEvent.setValue(new Event<>(view.getId()));
        }
    }

    /**
     * Installed on codeInput. The pin write-back runs from onTextChanged, before this hook, so pin
     * already holds the new text. The boolean result is discarded.
     */
    public static class FirstTextWatcher implements TextViewBindingAdapter.AfterTextChanged {

        public SetPinViewModel viewModel;

        @Override
        public void afterTextChanged(Editable editable) {
            SetPinViewModel viewModel = this.viewModel;
            if (viewModel == null) {
                throw null;
            }
            Intrinsics.checkNotNullParameter(editable, "s");
            viewModel.validatePinLength();
        }
    }

    /**
     * Installed on pinInput. It re-runs validatePinMatch after confirmPin has been updated, and
     * discards the result.
     */
    public static class SecondTextWatcher implements TextViewBindingAdapter.AfterTextChanged {

        public SetPinViewModel viewModel;

        @Override
        public void afterTextChanged(Editable editable) {
            SetPinViewModel viewModel = this.viewModel;
            if (viewModel == null) {
                throw null;
            }
            Intrinsics.checkNotNullParameter(editable, "s");
            viewModel.validatePinMatch();
        }
    }

    static {
        viewIndexes.put(R.id.view3, 6);
        viewIndexes.put(R.id.textView8, 7);
        viewIndexes.put(R.id.view25, 8);
        viewIndexes.put(R.id.cons_lay, 9);
        viewIndexes.put(R.id.textView9, 10);
        viewIndexes.put(R.id.password_til, 11);
        viewIndexes.put(R.id.confirm_password_til, 12);
        viewIndexes.put(R.id.textView43, 13);
        viewIndexes.put(R.id.textView44, 14);
        viewIndexes.put(R.id.paswd_error_tv, 15);
        viewIndexes.put(R.id.conf_paswd_error_tv, 16);
    }

    /**
     * mapBindings walks the view tree into 17 slots before the private constructor hands them out.
     */
    public OtpBindingImpl(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 17, null, viewIndexes));
    }

    private OtpBindingImpl(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        // The order must match OtpBinding's constructor: slot 5 is backButton, 1 logoView, 16
        // titleText, 3 pinInput, 12 pinLayout, 4 continueButton, 2 codeInput and 15 hintText. The
        // 2 is the number of observed LiveData slots.
        super(component, view, 2, (Button) bindings[5], (ImageView) bindings[1], (TextView) bindings[16], (TextInputEditText) bindings[3], (TextInputLayout) bindings[12], (ConstraintLayout) bindings[9], (Button) bindings[4], (TextInputEditText) bindings[2], (TextInputLayout) bindings[11], (TextView) bindings[15], (TextView) bindings[13], (TextView) bindings[14], (TextView) bindings[7], (TextView) bindings[10], (View) bindings[8], (View) bindings[6]);
        this.dirtyFlags = -1L;
        this.backButton.setTag(null);
        this.logoView.setTag(null);
        this.pinInput.setTag(null);
        this.continueButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.codeInput.setTag(null);
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // Bit 8 is the full-rebind bit, and every mask in executeBindings includes it.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean z = false;
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            MutableLiveData liveData = (MutableLiveData) object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                }
                return true;
            }
        } else {
            MutableLiveData liveData = (MutableLiveData) object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
            }
        }
        return z;
    }

    @Override
    public void setViewModel(SetPinViewModel viewModel) {
        // Bit 4 rebuilds the listeners, the watchers and both LiveData registrations.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirty;
        NavigationClickListener navigationClickListener;
        SubmitClickListener submitClickListener;
        FirstTextWatcher firstTextWatcher;
        SecondTextWatcher secondTextWatcher;
        String confirmPinText;
        String pinText;
        LiveData confirmPinData;
        LiveData pinData;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        SetPinViewModel viewModel = this.viewModel;
        if ((dirty & 15L) != 0L) {
            // With no view model the listeners stay null, and the 12 block detaches them.
            if ((dirty & 12L) == 0L || viewModel == null) {
                submitClickListener = null;
                navigationClickListener = null;
                secondTextWatcher = null;
                firstTextWatcher = null;
            } else {
                if (this.secondWatcher == null) {
                    this.secondWatcher = new SecondTextWatcher();
                }
                this.secondWatcher.viewModel = viewModel;
                if (this.firstWatcher == null) {
                    this.firstWatcher = new FirstTextWatcher();
                }
                this.firstWatcher.viewModel = viewModel;
                if (this.navigationListener == null) {
                    this.navigationListener = new NavigationClickListener();
                }
                this.navigationListener.viewModel = viewModel;
                if (this.submitListener == null) {
                    this.submitListener = new SubmitClickListener();
                }
                this.submitListener.viewModel = viewModel;
                navigationClickListener = this.navigationListener;
                submitClickListener = this.submitListener;
                secondTextWatcher = this.secondWatcher;
                firstTextWatcher = this.firstWatcher;
            }
            if ((dirty & 13L) != 0L) {
                if (viewModel != null) {
                    confirmPinData = viewModel.confirmPin;
                } else {
                    confirmPinData = null;
                }
                // Moves observer slot 0 to the current confirmPin, dropping any earlier
                // registration; null unregisters it.
                updateLiveDataRegistration(0, confirmPinData);
                if (confirmPinData != null) {
                    confirmPinText = (String) confirmPinData.getValue();
                } else {
                    confirmPinText = null;
                }
            } else {
                confirmPinText = null;
            }
            if ((dirty & 14L) != 0L) {
                if (viewModel != null) {
                    pinData = viewModel.pin;
                } else {
                    pinData = null;
                }
                // Slot 1 observes pin, the LiveData that secondTextCallback writes.
                updateLiveDataRegistration(1, pinData);
                if (pinData != null) {
                    pinText = (String) pinData.getValue();
                } else {
                    pinText = null;
                }
            } else {
                pinText = null;
            }
        } else {
            confirmPinText = null;
            pinText = null;
            secondTextWatcher = null;
            submitClickListener = null;
            firstTextWatcher = null;
            navigationClickListener = null;
        }
        if ((dirty & 12L) != 0L) {
            // backButton gets the non-validating listener; the validating one goes to
            // continueButton.
            this.backButton.setOnClickListener(navigationClickListener);
            this.logoView.setOnClickListener(navigationClickListener);
            // Each field gets one validator and one write-back: pinInput feeds confirmPin and
            // codeInput feeds pin. The adapter replaces watchers it installed before.
            TextViewBindingAdapter.setTextWatcher(this.pinInput, null, null, secondTextWatcher, this.firstTextCallback);
            this.continueButton.setOnClickListener(submitClickListener);
            TextViewBindingAdapter.setTextWatcher(this.codeInput, null, null, firstTextWatcher, this.secondTextCallback);
        }
        if ((dirty & 13L) != 0L) {
            TextViewBindingAdapter.setText(this.pinInput, confirmPinText);
        }
        if ((dirty & 14L) != 0L) {
            TextViewBindingAdapter.setText(this.codeInput, pinText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        // Bit 8 is in every mask, so the next pass refreshes all views and registrations.
        synchronized(this) {
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            setViewModel((SetPinViewModel) variable);
            return true;
        }
        return false;
    }
}
