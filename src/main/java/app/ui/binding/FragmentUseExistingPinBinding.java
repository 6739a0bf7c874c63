/*
 * Binds a PIN-entry form to an ActivationPinViewModel in both directions and routes four clickable
 * views back to that model. The pin LiveData is observed as local field 0, and each of its changes
 * sets 0x4 and rewrites the input text. Typing goes the other way: a text watcher installed on the
 * first pass calls pinTextCallback, which writes the text into pin. One shared ClickListener is
 * repointed at the current model and attached to the back button, the logo, the continue button
 * and the forgot-PIN text.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;
import app.event.Event;
import app.viewmodel.ActivationPinViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selrira.consors.R;

/**
 * Binds fragment_use_existing_pin to an ActivationPinViewModel: back, close, continue and forgot-PIN post their ids to errorEvent
 * (continue only with a PIN of valid length); the PIN field is bound both ways to pin.
 */
public class FragmentUseExistingPinBinding extends FormBaseBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 6 to 14 come through this table; slots 1 to 5 are the clickable views and the
        // input field passed to the base class.
        sViewsWithIds.put(R.id.constraintLayout2, 6);
        sViewsWithIds.put(R.id.description, 7);
        sViewsWithIds.put(R.id.input_layout_name, 8);
        sViewsWithIds.put(R.id.please_enter_pin, 9);
        sViewsWithIds.put(R.id.please_enter_tan, 10);
        sViewsWithIds.put(R.id.tool_tip, 11);
        sViewsWithIds.put(R.id.tooltip_info, 12);
        sViewsWithIds.put(R.id.spacing_view1, 13);
        sViewsWithIds.put(R.id.spacing_view2, 14);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView forgotPinText;
    /**
     * 0x1 marks a new view model, 0x2 the first pass and 0x4 a change of pin.
     */
    public long dirtyFlags = -1L;
    /**
     * Copies the typed PIN into the view model's pin.
     */
    public InverseBindingListener pinTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the field's current text as a String at the moment the watcher fires.
            String text = TextViewBindingAdapter.getTextString(inputField);
            ActivationPinViewModel viewModel = FragmentUseExistingPinBinding.this.viewModel;
            // With no model or no pin, the typed text stays only in the view.
            if (viewModel != null && viewModel.pin != null) {
                viewModel.pin.setValue(text);
            }
        }
    };
    @Nullable
    public ClickListener clickListener;

    public FragmentUseExistingPinBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root, five bound views and nine views from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private FragmentUseExistingPinBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4 goes both to the base class and to forgotPinText below, so both names refer to
        // one view.
        super(bindingComponent, root, 1, (Button) bindings[1], (ImageView) bindings[2], (ConstraintLayout) bindings[6], (Button) bindings[3], (TextView) bindings[7], (TextInputEditText) bindings[5], (TextInputLayout) bindings[8], (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[11], (TextView) bindings[4], (ImageView) bindings[12], (View) bindings[13], (View) bindings[14]);
        this.forgotPinText = (TextView) bindings[4];
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backButton.setTag(null);
        this.logoImage.setTag(null);
        this.nextButton.setTag(null);
        this.forgotPinText.setTag(null);
        this.inputField.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        // The first-pass bit set above makes the first executeBindings install the watcher and the
        // listeners.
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
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (1 == variableId) {
            setViewModel((ActivationPinViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable ActivationPinViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // The rebind is only scheduled, so the text and the listeners follow on the next
        // executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // pin is the only observed field, and fieldId 0 reports its value changing.
        if (localFieldId == 0 && fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ClickListener viewModelOnClick = null;
        ActivationPinViewModel viewModel = this.viewModel;

        // With no view model the listeners are cleared.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // One listener instance is kept and repointed at the current model.
            viewModelOnClick = this.clickListener;
            if (viewModelOnClick == null) {
                viewModelOnClick = new ClickListener();
                this.clickListener = viewModelOnClick;
            }
            viewModelOnClick.viewModel = viewModel;
        }
        // A typed character goes through pinTextCallback to pin.setValue, sets 0x4, and reaches
        // this block, which writes the same text back; TextViewBindingAdapter.setText leaves the
        // view alone when the text is unchanged, so the loop stops.
        if ((dirtyFlags & 0x7L) != 0) {
            MutableLiveData<String> pinData = viewModel != null ? viewModel.pin : null;
            // Registering again on each pass moves the observer to the new model's pin, or removes
            // it when there is no model.
            updateLiveDataRegistration(0, pinData);
            TextViewBindingAdapter.setText(this.inputField, pinData != null ? pinData.getValue() : null);
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // The watcher is installed only on the first pass; it reads the model from the binding
            // on each change, so a later setViewModel needs no new watcher.
            TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, pinTextCallback);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.backButton.setOnClickListener(viewModelOnClick);
            this.logoImage.setOnClickListener(viewModelOnClick);
            this.nextButton.setOnClickListener(viewModelOnClick);
            this.forgotPinText.setOnClickListener(viewModelOnClick);
        }
    }

    /**
     * Posts the clicked view's id to the view model's errorEvent; continue first validates the PIN's length.
     */
    public static class ClickListener implements View.OnClickListener {
        public ActivationPinViewModel viewModel;

        @Override
        public void onClick(View view) {
            // Any other id posts at once, while continue_btn posts only when validatePinLength
            // returns true; otherwise the click is dropped.
            if (view.getId() != R.id.continue_btn || this.viewModel.validatePinLength()) {
                this.viewModel.errorEvent.setValue(new Event<>(view.getId()));
            }
        }
    }
}
