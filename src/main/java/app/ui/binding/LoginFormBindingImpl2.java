/*
 * Binds the login form views to a CustomLoginViewModel. Four LiveData values (visibility,
 * biometricsEnabled, messageText, messageResId) drive a spinner and label's visibility, a spacer's
 * height, the password field's text and a message label. Five small listener classes forward
 * clicks and typing back into the model. Changes arrive as bits OR-ed into dirtyFlags by
 * onFieldChange, setViewModel or invalidateAll, and executeBindings later takes and clears those
 * bits under the same lock and touches only the views whose masks match. The password field is
 * two-way: the model's text is pushed in, and edits flow back through
 * passwordandroidTextAttrChanged.
 */
package app.ui.binding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.event.Event;
import app.util.views.ViewHelpers;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.util.viewmodel.ViewModelUtils;
import app.viewmodel.CustomLoginViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selrira.consors.R;
import kotlin.text.StringsKt;

public class LoginFormBindingImpl2 extends LoginFormBinding3  {

    /**
     * Maps the ids of views that carry no binding expression to their slots in the bindings array.
     * Slots 0 to 12 are filled from the layout's binding tags instead, and 19 is the highest
     * index, which is why mapBindings is asked for 20 slots.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rootView, 13);
        sViewsWithIds.put(R.id.relLay, 14);
        sViewsWithIds.put(R.id.imageView7, 15);
        sViewsWithIds.put(R.id.textView10, 16);
        sViewsWithIds.put(R.id.textView12, 17);
        sViewsWithIds.put(R.id.password_til, 18);
        sViewsWithIds.put(R.id.progress_view, 19);
    }
    // views
    public final NestedScrollView rootView;
    // variables
    public ForgotPinClickListener mActivityViewModelPinViewClickAndroidViewViewOnClickListener;
    /**
     * Each cached listener is created on the first pass that has a view model and is reused
     * afterwards, with only its value field repointed, so rebinding does not allocate new listener
     * objects.
     */
    public SubmitClickListener mActivityViewModelLoginViewClickAndroidViewViewOnClickListener;
    public CancelClickListener mActivityViewModelCloseViewClickAndroidViewViewOnClickListener;
    public PasswordTextWatcher mActivityViewModelPasswordViewAndroidTextAttrChanged;
    public PinClickListener mActivityViewModelShowPasswordViewClickAndroidViewViewOnClickListener;
    // writes the typed text back into the view model
    public InverseBindingListener passwordandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reads the field's current text through the adapter. When no view model is bound, or
            // its messageText is null, the typed text is dropped.
            String instanceValue = TextViewBindingAdapter.getTextString(password);

            CustomLoginViewModel viewModel = mViewModel;

            boolean viewModelJavaLangNullViewVar = (viewModel != null) ? true : false;
            if (viewModelJavaLangNullViewVar) {

                MutableLiveData<String> viewModelMessageText = viewModel.messageText;

                boolean viewModelPasswordJavaLangNull = (viewModelMessageText) == (null) ?  false : true;
                if (viewModelPasswordJavaLangNull) {

                    // Setting the value notifies this binding through slot 2, which schedules a
                    // pass that pushes the same text back; TextViewBindingAdapter.setText skips
                    // text that is already equal, so the loop stops there.
                    viewModelMessageText.setValue(instanceValue);
                }
            }

        }
    };

    // 0x1 validUntilVisibility, 0x2 useBigSpace, 0x4 messageText, 0x8 messageResId, 0x10 view model, 0x20 rebind everything
    public long dirtyFlags = -1l;

    public LoginFormBindingImpl2(DataBindingComponent bindingComponent, View root) {
        // Asks mapBindings to gather the tagged views and the id-listed views of the inflated root
        // into a 20-slot array before the real constructor runs.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
    }

    private LoginFormBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 4 as the local field count, one slot for each LiveData that executeBindings
        // registers (ids 0 to 3). Each cast fixes which slot feeds which view; for example, slot 7
        // becomes password and slot 6 becomes userSpinner.
        super(bindingComponent, root, 4, (ImageView) bindings[2], (TextView) bindings[10], (ImageView) bindings[3], (ImageView) bindings[15], (Button) bindings[9], (ImageView) bindings[1], (TextInputEditText) bindings[7], (TextInputLayout) bindings[18], (TextView) bindings[11], (RelativeLayout) bindings[14], (ConstraintLayout) bindings[13], (ImageView) bindings[8], (Space) bindings[12], (Space) bindings[4], (TextView) bindings[16], (TextView) bindings[5], (TextView) bindings[17], (AppCompatSpinner) bindings[6], (View) bindings[19]);

        this.backIcon.setTag(null);

        this.cancelTextView.setTag(null);

        this.imageView4.setTag(null);

        this.login.setTag(null);

        this.rootView = (NestedScrollView) bindings[0];
        this.rootView.setTag(null);

        this.logoLeft.setTag(null);

        this.password.setTag(null);

        this.textView11.setTag(null);

        this.imageView5.setTag(null);

        this.spaceBot22.setTag(null);

        this.spaceBot31.setTag(null);

        this.textView17.setTag(null);

        this.userSpinner.setTag(null);

        // Storing the binding on the root under the library's dataBinding key lets
        // DataBindingUtil.getBinding find this instance from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);

        synchronized (this) {
            // Setting only 0x20 is enough for the first pass because every mask tested in
            // executeBindings includes 0x20, so every view gets bound.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the flags under the lock means a change that arrives while this pass
        // runs sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CustomLoginViewModel viewModel = mViewModel;
        long rebindAll = dirtyFlags & 0x20L;
        if (rebindAll != 0 && rebindAll != 0) {
            dirtyFlags = dirtyFlags | 0x80L | 0x200L;
        }
        int visibilityInt;
        String passwordValue;
        ForgotPinClickListener forgotPinListener;
        CancelClickListener cancelListener;
        SubmitClickListener submitListener;
        PasswordTextWatcher passwordWatcher;
        PinClickListener pinListener;
        int viewModelMessageResIdSafeUnbox;
        float spaceBot22Height;
        // 0x3f is the union of all six input bits, so all value gathering is skipped when none of
        // them is set.
        if ((0x3fL & dirtyFlags) != 0) {
            // 0x31 covers the visibility value, the view model or a full rebind. For example, if
            // the visibility LiveData holds null, safeUnbox yields 0, which equals View.VISIBLE,
            // so the spinner and its label stay shown.
            if ((dirtyFlags & 0x31L) != 0) {
                LiveData viewModelVisibility;
                if (viewModel != null) {
                    viewModelVisibility = viewModel.visibility;
                } else {
                    viewModelVisibility = null;
                }
                // Observes this LiveData under local id 0 and replaces any earlier registration,
                // so later changes reach onFieldChange with localFieldId 0. Passing null drops the
                // observer.
                updateLiveDataRegistration(0, viewModelVisibility);
                visibilityInt = ViewDataBinding.safeUnbox(viewModelVisibility != null ? (Integer) viewModelVisibility.getValue() : null);
            } else {
                visibilityInt = 0;
            }
            // 0x32 covers biometricsEnabled, the view model or a full rebind. A null model,
            // LiveData or value counts as false and selects R.dimen.spaceSmall, while true selects
            // R.dimen.spaceBig, read in pixels from the spacer's resources.
            long bigSpaceFlags = dirtyFlags & 0x32L;
            if (bigSpaceFlags != 0) {
                LiveData viewModelUseBigSpace;
                if (viewModel != null) {
                    viewModelUseBigSpace = viewModel.biometricsEnabled;
                } else {
                    viewModelUseBigSpace = null;
                }
                updateLiveDataRegistration(1, viewModelUseBigSpace);
                Boolean useBigSpaceValue;
                if (viewModelUseBigSpace != null) {
                    useBigSpaceValue = (Boolean) viewModelUseBigSpace.getValue();
                } else {
                    useBigSpaceValue = null;
                }
                boolean useBigSpace;
                if (useBigSpaceValue == null) {
                    useBigSpace = false;
                } else {
                    useBigSpace = useBigSpaceValue;
                }
                if (bigSpaceFlags != 0) {
                    dirtyFlags |= useBigSpace ? 2048L : 1024L;
                }
                spaceBot22Height = this.spaceBot22.getResources().getDimension(useBigSpace ? R.dimen.spaceBig : R.dimen.spaceSmall);
            } else {
                spaceBot22Height = 0.0F;
            }
            // 0x34 covers messageText, the view model or a full rebind. It is registered under id
            // 2, which matches the onFieldChange branch that sets bit 4.
            if ((dirtyFlags & 0x34L) != 0) {
                LiveData viewModelMessageText;
                if (viewModel != null) {
                    viewModelMessageText = viewModel.messageText;
                } else {
                    viewModelMessageText = null;
                }
                updateLiveDataRegistration(2, viewModelMessageText);
                if (viewModelMessageText != null) {
                    passwordValue = (String) viewModelMessageText.getValue();
                } else {
                    passwordValue = null;
                }
            } else {
                passwordValue = null;
            }
            // Listeners are repointed only when the view model or a full rebind is pending and a
            // model exists. With no model the locals stay null, so the set calls below detach
            // every click handler.
            if ((dirtyFlags & 0x30L) != 0 && viewModel != null) {
                forgotPinListener = mActivityViewModelPinViewClickAndroidViewViewOnClickListener;
                if (forgotPinListener == null) {
                    forgotPinListener = new ForgotPinClickListener();
                    mActivityViewModelPinViewClickAndroidViewViewOnClickListener = forgotPinListener;
                }
                forgotPinListener.value = viewModel;
                submitListener = mActivityViewModelLoginViewClickAndroidViewViewOnClickListener;
                if (submitListener == null) {
                    submitListener = new SubmitClickListener();
                    mActivityViewModelLoginViewClickAndroidViewViewOnClickListener = submitListener;
                }
                submitListener.value = viewModel;
                cancelListener = mActivityViewModelCloseViewClickAndroidViewViewOnClickListener;
                if (cancelListener == null) {
                    cancelListener = new CancelClickListener();
                    mActivityViewModelCloseViewClickAndroidViewViewOnClickListener = cancelListener;
                }
                cancelListener.value = viewModel;
                passwordWatcher = mActivityViewModelPasswordViewAndroidTextAttrChanged;
                if (passwordWatcher == null) {
                    passwordWatcher = new PasswordTextWatcher();
                    mActivityViewModelPasswordViewAndroidTextAttrChanged = passwordWatcher;
                }
                passwordWatcher.value = viewModel;
                pinListener = mActivityViewModelShowPasswordViewClickAndroidViewViewOnClickListener;
                if (pinListener == null) {
                    pinListener = new PinClickListener();
                    mActivityViewModelShowPasswordViewClickAndroidViewViewOnClickListener = pinListener;
                }
                pinListener.value = viewModel;
            } else {
                passwordWatcher = null;
                pinListener = null;
                forgotPinListener = null;
                cancelListener = null;
                submitListener = null;
            }
            // 0x38 covers messageResId, the view model or a full rebind, observed under id 3.
            if ((dirtyFlags & 0x38L) != 0) {
                LiveData messageResId;
                if (viewModel != null) {
                    messageResId = viewModel.messageResId;
                } else {
                    messageResId = null;
                }
                updateLiveDataRegistration(3, messageResId);
                viewModelMessageResIdSafeUnbox = ViewDataBinding.safeUnbox(messageResId != null ? (Integer) messageResId.getValue() : null);
            } else {
                viewModelMessageResIdSafeUnbox = 0;
            }
        } else {
            viewModelMessageResIdSafeUnbox = 0;
            passwordWatcher = null;
            pinListener = null;
            visibilityInt = 0;
            passwordValue = null;
            forgotPinListener = null;
            spaceBot22Height = 0.0F;
            cancelListener = null;
            submitListener = null;
        }
        // backIcon gets the forgot-pin listener, cancelTextView and imageView5 share one cancel
        // listener, and logoLeft gets the pin listener. All of them are replaced together whenever
        // the model changes.
        if ((0x30L & dirtyFlags) != 0) {
            this.backIcon.setOnClickListener(forgotPinListener);
            this.cancelTextView.setOnClickListener(cancelListener);
            this.login.setOnClickListener(submitListener);
            this.logoLeft.setOnClickListener(pinListener);
            // The adapter's watcher calls passwordandroidTextAttrChanged from onTextChanged and
            // passwordWatcher from afterTextChanged, so messageText already holds the new text
            // when PasswordTextWatcher runs.
            TextViewBindingAdapter.setTextWatcher(this.password, null, null, passwordWatcher, passwordandroidTextAttrChanged);
            this.imageView5.setOnClickListener(cancelListener);
        }
        // These settings depend on no variable, so they run only on a full rebind: imageView4 is
        // made visible and spaceBot31 gets the spaceWithLockIconHeight dimension.
        if ((0x20L & dirtyFlags) != 0) {
            this.imageView4.setVisibility(View.VISIBLE);
            Space spaceBot31 = this.spaceBot31;
            ViewModelUtils.setHeight(spaceBot31, spaceBot31.getResources().getDimension(R.dimen.spaceWithLockIconHeight));
        }
        if ((dirtyFlags & 0x34L) != 0) {
            TextViewBindingAdapter.setText(this.password, passwordValue);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            this.textView11.setText(viewModelMessageResIdSafeUnbox);
        }
        if ((0x32L & dirtyFlags) != 0) {
            ViewModelUtils.setHeight(this.spaceBot22, spaceBot22Height);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            this.textView17.setVisibility(visibilityInt);
            this.userSpinner.setVisibility(visibilityInt);
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration id from executeBindings (0 visibility, 1
        // biometricsEnabled, 2 messageText, 3 messageResId), and it sets bit 1, 2, 4 or 8
        // respectively. Only fieldId 0, the whole-value change that a LiveData reports, marks a
        // bit. Returning true makes the framework schedule executeBindings, while an unknown id
        // returns false.
        boolean changed = false;
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    if (localFieldId != 3) {
                        return false;
                    }
                    MutableLiveData<?> messageResId = (MutableLiveData<?>) object;
                    if (fieldId == 0) {
                        synchronized (this) {
                            dirtyFlags |= 8L;
                            changed = true;
                        }
                    }
                    return changed;
                }
                MutableLiveData<?> messageText = (MutableLiveData<?>) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 4L;
                        changed = true;
                    }
                }
                return changed;
            }
            MutableLiveData<?> useBigSpace = (MutableLiveData<?>) object;
            if (fieldId == 0) {
                synchronized (this) {
                    dirtyFlags |= 2L;
                    changed = true;
                }
            }
            return changed;
        }
        MutableLiveData<?> validUntilVisibility = (MutableLiveData<?>) object;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any flag bit is still set, including the time between a
        // change and the next executeBindings.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(CustomLoginViewModel ViewModel) {
        // The field is written before the lock. Bit 0x10 then makes the next pass re-register all
        // four LiveData from the new model and repoint the listeners, and notifyPropertyChanged(1)
        // announces variable 1, the id that setVariable accepts.
        this.mViewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    // Listener Stub Implementations
    public static class ForgotPinClickListener implements android.view.View.OnClickListener{
        /**
         * executeBindings assigns this field before attaching the listener to any view, and no
         * listener is attached while the model is null.
         */
        public CustomLoginViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            // Posts the clicked view's id wrapped in an Event on loadState. CancelClickListener
            // and PinClickListener do the same, so observers of loadState tell the clicks apart by
            // view id.
            this.value.loadState.setValue(new Event<>(arg0.getId()));
        }
    }

    public static class SubmitClickListener implements android.view.View.OnClickListener{
        public CustomLoginViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            CustomLoginViewModel viewModel = this.value;
            // pendingReset is raised before validation, so the text watcher leaves a
            // blank-password error in place.
            viewModel.pendingReset = true;
            String password = viewModel.messageText.getValue();
            // Only a non-null blank password is rejected: "  " sets the validation_error_pin_empty
            // message, while null or any non-blank text posts the clicked view's id on loadState.
            if (password != null && StringsKt.isBlank(password)) {
                viewModel.messageResId.setValue(R.string.validation_error_pin_empty);
            } else {
                viewModel.loadState.setValue(new Event<>(arg0.getId()));
            }
        }
    }

    public static class CancelClickListener implements android.view.View.OnClickListener{
        public CustomLoginViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            this.value.loadState.setValue(new Event<>(arg0.getId()));
        }
    }

    public static class PasswordTextWatcher implements TextViewBindingAdapter.AfterTextChanged{
        public CustomLoginViewModel value;

        @Override
        public void afterTextChanged(Editable arg0) {
            // Example: a blank submit raises pendingReset and shows the empty-pin error. Typing
            // "1" makes the text non-blank, so the condition holds and the message is reset to
            // empty_string.
            CustomLoginViewModel viewModel = this.value;
            // clears the message unless validation is active and the password is blank
            if (!viewModel.pendingReset || !StringsKt.isBlank((CharSequence) ViewHelpers.getNonNullValue(viewModel.messageText, "password.value!!"))) {
                viewModel.pendingReset = true;
                viewModel.messageResId.setValue(R.string.empty_string);
            }
        }
    }

    public static class PinClickListener implements android.view.View.OnClickListener{
        public CustomLoginViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            this.value.loadState.setValue(new Event<>(arg0.getId()));
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs, because 0x20 alone already selects every update in
            // executeBindings.
            dirtyFlags = 32L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1 is handled. Passing another type throws ClassCastException, and other
        // ids return false so the caller knows the variable is not handled here.
        if (1 == variableId) {
            setViewModel((CustomLoginViewModel) variable);
            return true;
        }
        return false;
    }
}
