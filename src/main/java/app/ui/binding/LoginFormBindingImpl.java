/*
 * Binds the login form views to a LoginPopUpViewModel and sends user input back into it. Three
 * LiveData fields are observed: visibility, messageResId and messageText. Each change sets a dirty
 * bit in onFieldChange. executeBindings later reads and clears all the bits under a lock and
 * updates only the views whose bits are set. Binding a view model points one reused instance of
 * each listener class at it. The password field is two-way: passwordTextCallback writes the typed
 * text into messageText, and PasswordWatcher clears the error. A click either posts the view's ID
 * as an Event in loadState or, for loginButton, first checks for a blank password.
 */
package app.ui.binding;

import android.text.Editable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.cardview.widget.CardView;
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
import app.screen.LoginMode;
import app.util.views.ViewHelpers;
import app.viewmodel.LoginPopUpViewModel;
import kotlin.jvm.internal.Intrinsics;

public class LoginFormBindingImpl extends LoginFormBinding {

    /**
     * Gives mapBindings the slot for each view found by ID: login_title goes to 9,
     * secplus_title_tv to 10 and password_til to 11. Slot 0 is the root card. mapBindings fills
     * the remaining slots from the layout.
     */
    public static final SparseIntArray viewIndexes = new SparseIntArray();

    /**
     * Bindings slot 0. It is kept here and is not passed to the base class.
     */
    public final CardView rootCard;

    // Bit 0: visibility, bit 1: messageResId, bit 2: messageText, bit 3: view model, bit 4: full rebind.
    public long dirtyFlags;

    /**
     * Each listener is created on the first bind with a view model and then reused. Rebinding only
     * repoints its viewModel field.
     */
    public LoginClickListener loginListener;
    public NavigateClickListener navigateListener;
    public PasswordWatcher passwordWatcher;

    // Writes the text of passwordInput back into the view model.
    public InverseBindingListener passwordTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Runs whenever passwordInput's text changes. The text is dropped when there is no
            // view model or no messageText LiveData.
            String text = TextViewBindingAdapter.getTextString(LoginFormBindingImpl.this.passwordInput);
            LoginPopUpViewModel loginPopUpViewModel = LoginFormBindingImpl.this.viewModel;
            if (loginPopUpViewModel != null) {
                MutableLiveData<String> messageText = loginPopUpViewModel.messageText;
                if (messageText != null) {
                    messageText.setValue(text);
                }
            }
        }
    };

    /**
     * Used by titleText, logoView and showFpBtn. It posts the clicked view's ID to loadState
     * without validation.
     */
    public static class NavigateClickListener implements View.OnClickListener {
        public LoginPopUpViewModel viewModel;

        @Override
        public void onClick(View view) {
            LoginPopUpViewModel loginPopUpViewModel = this.viewModel;
            // throw null raises NullPointerException, so a click before any view model is bound
            // fails instead of being ignored.
            if (loginPopUpViewModel == null) {
                throw null;
            } else {
                Intrinsics.checkNotNullParameter(view, "view");
                loginPopUpViewModel.loadState.setValue(new Event<>(view.getId()));
            }
        }
    }

    /**
     * Installed as passwordInput's after-text hook. The write-back callback runs from
     * onTextChanged, before this hook, so messageText already holds the new text when it is read
     * here.
     */
    public static class PasswordWatcher implements TextViewBindingAdapter.AfterTextChanged {
        public LoginPopUpViewModel viewModel;

        @Override
        public void afterTextChanged(Editable editable) {
            LoginPopUpViewModel loginPopUpViewModel = this.viewModel;
            if (loginPopUpViewModel != null) {
                Intrinsics.checkNotNullParameter(editable, "s");
                // The error is cleared unless pendingReset is set and the password is blank. If
                // pendingReset is false, the first edit sets it and clears the error. Example:
                // after a blank submit, pendingReset is true and the text is blank, so the
                // empty-PIN error stays. Typing "1" makes the text non-blank, so messageResId
                // becomes empty_string.
                if (!loginPopUpViewModel.pendingReset || !StringsKt.isBlank((CharSequence) ViewHelpers.getNonNullValue(loginPopUpViewModel.messageText, "password.value!!"))) {
                    loginPopUpViewModel.pendingReset = true;
                    loginPopUpViewModel.messageResId.setValue(R.string.empty_string);
                }
            } else {
                // With no view model, throw null raises NullPointerException.
                throw null;
            }
        }
    }

    /**
     * Attached to loginButton. It sets pendingReset, which PasswordWatcher reads, and then checks
     * the password. A non-null blank value, such as "" or "  ", shows validation_error_pin_empty.
     * Any other value, null included, posts the button's ID to loadState. Example: "1234" posts
     * the event.
     */
    public static class LoginClickListener implements View.OnClickListener {
        public LoginPopUpViewModel viewModel;

        @Override
        public void onClick(View view) {
            LoginPopUpViewModel loginPopUpViewModel = this.viewModel;
            if (loginPopUpViewModel == null) {
                throw null;
            } else {
                Intrinsics.checkNotNullParameter(view, "view");
                loginPopUpViewModel.pendingReset = true;
                String password = loginPopUpViewModel.messageText.getValue();
                if (password != null && StringsKt.isBlank(password)) {
                    loginPopUpViewModel.messageResId.setValue(R.string.validation_error_pin_empty);
                } else {
                    loginPopUpViewModel.loadState.setValue(new Event<>(view.getId()));
                }
            }
        }
    }

    static {
        viewIndexes.put(R.id.login_title, 9);
        viewIndexes.put(R.id.secplus_title_tv, 10);
        viewIndexes.put(R.id.password_til, 11);
    }

    /**
     * mapBindings walks the view tree into 12 slots, placing views by their layout tags or through
     * viewIndexes, and the private constructor then hands the slots out.
     */
    public LoginFormBindingImpl(androidx.databinding.DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 12, null, viewIndexes));
    }

    private LoginFormBindingImpl(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        // The order must match LoginFormBinding's constructor. The 3 is the number of observed
        // LiveData slots, matching localFieldId 0 to 2 in onFieldChange.
        super(component, view, 3, (TextView) bindings[8], (ImageView) bindings[1], (TextView) bindings[9], (TextInputEditText) bindings[4], (TextInputLayout) bindings[11], (TextView) bindings[6], (Button) bindings[7], (TextView) bindings[10], (TextView) bindings[2], (ImageView) bindings[5], (AppCompatSpinner) bindings[3]);
        // All bits are set briefly. The synchronized block below leaves only 16, the full-rebind
        // bit, which every mask in executeBindings includes.
        this.dirtyFlags = -1L;
        // Clears the binding tags left on the views, after mapBindings has already used them.
        this.titleText.setTag(null);
        this.logoView.setTag(null);
        this.rootCard = (CardView) bindings[0];
        this.rootCard.setTag(null);
        this.passwordInput.setTag(null);
        this.errorText.setTag(null);
        this.loginButton.setTag(null);
        this.forgotText.setTag(null);
        this.showFpBtn.setTag(null);
        this.languageSpinner.setTag(null);
        // Stores this binding on the root view under the data binding tag, so it can be looked up
        // from the view.
        view.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 16L;
        }
        // Schedules the first executeBindings pass.
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId == 0) {
            MutableLiveData liveData = (MutableLiveData) object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                }
                return true;
            }
        } else if (localFieldId == 1) {
            MutableLiveData liveData = (MutableLiveData) object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 2L;
                }
                return true;
            }
        } else if (localFieldId != 2) {
            return false;
        } else {
            MutableLiveData liveData = (MutableLiveData) object;
            if (fieldId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(LoginPopUpViewModel loginPopUpViewModel) {
        // Bit 8 rebuilds the listeners, the title visibility and all three LiveData registrations.
        // The id 1 passed to notifyPropertyChanged is the same id that setVariable accepts.
        this.viewModel = loginPopUpViewModel;
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirty;
        PasswordWatcher passwordWatcher;
        NavigateClickListener navigateClickListener;
        LoginClickListener loginClickListener;
        int titleVisibility;
        String password;
        int fieldVisibility;
        int messageRes;
        LiveData visibilityData;
        LiveData messageResData;
        LiveData passwordData;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LoginPopUpViewModel loginPopUpViewModel = this.viewModel;
        if ((31L & dirty) != 0L) {
            // With no view model the listeners stay null, and the 24 block below detaches them
            // from the views.
            if ((dirty & 24L) == 0L || loginPopUpViewModel == null) {
                passwordWatcher = null;
                loginClickListener = null;
                navigateClickListener = null;
                titleVisibility = 0;
            } else {
                if (this.loginListener == null) {
                    this.loginListener = new LoginClickListener();
                }
                this.loginListener.viewModel = loginPopUpViewModel;
                if (this.navigateListener == null) {
                    this.navigateListener = new NavigateClickListener();
                }
                this.navigateListener.viewModel = loginPopUpViewModel;
                if (this.passwordWatcher == null) {
                    this.passwordWatcher = new PasswordWatcher();
                }
                this.passwordWatcher.viewModel = loginPopUpViewModel;
                LoginMode loginDetail = loginPopUpViewModel.loginDetail;
                // 0 is View.VISIBLE and 4 is View.INVISIBLE. The title is hidden, keeping its
                // space, for the two resync modes and LOGIN_TYPE_CHANGE_PIN_RESYNC, and it is
                // shown for any other mode, null included. loginDetail is a plain field, so it is
                // re-read only on a view-model or full rebind.
                titleVisibility = !(loginDetail == LoginMode.LOGIN_FOR_RESYNC_FROM_OFFLINE || loginDetail == LoginMode.LOGIN_FOR_RESYNC_FROM_ONLINE || loginDetail == LoginMode.LOGIN_TYPE_CHANGE_PIN_RESYNC) ? 0 : 4;
                loginClickListener = this.loginListener;
                passwordWatcher = this.passwordWatcher;
                navigateClickListener = this.navigateListener;
            }
            if ((dirty & 25L) != 0L) {
                if (loginPopUpViewModel != null) {
                    visibilityData = loginPopUpViewModel.visibility;
                } else {
                    visibilityData = null;
                }
                // Moves observer slot 0 to the current LiveData, dropping any observer on an
                // earlier one; null unregisters it. safeUnbox turns a null value into 0, which
                // makes the views visible.
                updateLiveDataRegistration(0, visibilityData);
                fieldVisibility = ViewDataBinding.safeUnbox(visibilityData != null ? (Integer) visibilityData.getValue() : null);
            } else {
                fieldVisibility = 0;
            }
            if ((dirty & 26L) != 0L) {
                if (loginPopUpViewModel != null) {
                    messageResData = loginPopUpViewModel.messageResId;
                } else {
                    messageResData = null;
                }
                updateLiveDataRegistration(1, messageResData);
                // A missing resource id unboxes to 0.
                messageRes = ViewDataBinding.safeUnbox(messageResData != null ? (Integer) messageResData.getValue() : null);
            } else {
                messageRes = 0;
            }
            if ((dirty & 28L) != 0L) {
                if (loginPopUpViewModel != null) {
                    passwordData = loginPopUpViewModel.messageText;
                } else {
                    passwordData = null;
                }
                // Slot 2 observes messageText, the same LiveData that passwordTextCallback writes.
                updateLiveDataRegistration(2, passwordData);
                if (passwordData != null) {
                    password = (String) passwordData.getValue();
                } else {
                    password = null;
                }
            } else {
                password = null;
            }
        } else {
            navigateClickListener = null;
            loginClickListener = null;
            password = null;
            titleVisibility = 0;
            messageRes = 0;
            fieldVisibility = 0;
            passwordWatcher = null;
        }
        if ((dirty & 24L) != 0L) {
            // Null listeners here remove the ones set on an earlier pass.
            this.titleText.setOnClickListener(navigateClickListener);
            this.titleText.setVisibility(titleVisibility);
            this.logoView.setOnClickListener(navigateClickListener);
            // Replaces any watcher this adapter installed before, so rebinding does not stack
            // watchers on passwordInput.
            TextViewBindingAdapter.setTextWatcher(this.passwordInput, null, null, passwordWatcher, this.passwordTextCallback);
            this.loginButton.setOnClickListener(loginClickListener);
            this.showFpBtn.setOnClickListener(navigateClickListener);
        }
        if ((28L & dirty) != 0L) {
            // The adapter skips text equal to the current text, so the echo from
            // passwordTextCallback neither resets the cursor nor loops.
            TextViewBindingAdapter.setText(this.passwordInput, password);
        }
        if ((dirty & 26L) != 0L) {
            this.errorText.setText(messageRes);
        }
        if ((dirty & 25L) != 0L) {
            // The single visibility value drives both forgotText and languageSpinner.
            this.forgotText.setVisibility(fieldVisibility);
            this.languageSpinner.setVisibility(fieldVisibility);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            setViewModel((LoginPopUpViewModel) variable);
            return true;
        }
        return false;
    }
}
