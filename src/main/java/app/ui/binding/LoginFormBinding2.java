/*
 * Binds an ActivationInputViewModel two ways to a form with a user id field and an activation code
 * field. Each field's text is pushed from a LiveData in the view model, and typed text flows back
 * through an InverseBindingListener into the same LiveData, which marks the binding dirty again.
 * dirtyFlags tracks four causes: 0x1 and 0x2 for the two observed LiveData slots, 0x4 for a new
 * view model and 0x8 for a full pass. executeBindings clears them, reruns validation and updates
 * only the views each cause affects, while click listeners report a view id through errorEvent.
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

import app.event.Event;
import app.viewmodel.ActivationInputViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selrira.consors.R;

public class LoginFormBinding2 extends LoginFormBaseBinding  {

    /**
     * Untagged views are looked up by id and mapped to slots 7 through 15 of the bindings array;
     * for example, cons_lay lands in slot 10 and becomes the mainLayout argument.
     */
    public static final SparseIntArray viewIds;

    static {
        SparseIntArray items = new SparseIntArray();
        viewIds = items;
        items.put(R.id.view2, 7);
        items.put(R.id.textView4, 8);
        items.put(R.id.view26, 9);
        items.put(R.id.cons_lay, 10);
        items.put(R.id.textView7, 11);
        items.put(R.id.userid_til, 12);
        items.put(R.id.actcode_til, 13);
        items.put(R.id.textView45, 14);
        items.put(R.id.textView46, 15);
    }
    
    /**
     * All bits are set at first; the constructor replaces this with 0x8 so the first pass binds
     * everything.
     */
    public long dirtyFlags = -1L;

    public final ConstraintLayout rootLayout;

    /**
     * This and the three listener fields below are created lazily on the first pass that has a
     * view model and are reused afterwards; each pass repoints their viewModel field.
     */
    public ActCodeWatcher actCodeWatcher;

    public NavigateClickListener navigateClickListener;

    public SubmitClickListener submitClickListener;

    public UserIdWatcher userIdWatcher;

    public LoginFormBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Sixteen slots, 0 through 15: slot 0 is the root layout and the rest feed the base
        // constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, null, viewIds));
    }

    private LoginFormBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {

        // A local field count of 2 reserves the two LiveData observation slots used by
        // updateLiveDataRegistration and onFieldChange.
        super(bindingComponent, root, 2
                , (TextView) bindings[6]
                , (TextInputEditText) bindings[3]
                , (TextInputLayout) bindings[13]
                , (ImageView) bindings[1]
                , (ConstraintLayout) bindings[10]
                , (Button) bindings[4]
                , (TextView) bindings[8]
                , (TextView) bindings[14]
                , (TextView) bindings[15]
                , (TextView) bindings[11]
                , (TextView) bindings[5]
                , (TextInputEditText) bindings[2]
                , (TextInputLayout) bindings[12]
                , (android.view.View) bindings[7]
                , (android.view.View) bindings[9]
        );
        this.titleText.setTag(null);
        this.userIdInput.setTag(null);
        this.logoImage.setTag(null);
        this.submitButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.actCodeLabel.setTag(null);
        this.actCodeInput.setTag(null);
        // Tags the root with this binding so the binding can be looked up from the view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }
            
        @Override
        public boolean hasPendingBindings() {
            synchronized(this) {
                if (dirtyFlags != 0) {
                    return true;
                }
            }
            return false;
        }
    


        /**
         * After every edit of the activation code field, runs the model's validateUserId.
         */
        public static class ActCodeWatcher implements TextViewBindingAdapter.AfterTextChanged {
            public ActivationInputViewModel viewModel;

            @Override
            public void afterTextChanged(Editable arg0) {
                this.viewModel.validateUserId();
            }
        }
        /**
         * Attached to the logo image; forwards the image's id as an Event through errorEvent.
         */
        public static class NavigateClickListener implements android.view.View.OnClickListener {
            public ActivationInputViewModel viewModel;

            @Override
            public void onClick(android.view.View arg0) {
                this.viewModel.errorEvent.setValue(new Event<>(arg0.getId()));
            }
        }
        public static class SubmitClickListener implements android.view.View.OnClickListener {
            public ActivationInputViewModel viewModel;

            @Override
            public void onClick(android.view.View arg0) {
                ActivationInputViewModel viewModel = this.viewModel;
                // Both validators are called before the combined test, so the second still runs
                // when the first returns false.
                boolean userIdValid = viewModel.validateUserId();
                boolean activationCodeValid = viewModel.validateActivationCode();
                // only forward the click once both inputs are valid
                if (userIdValid && activationCodeValid) {
                    // Logs at debug level through Timber before the id is posted.
                    timber.log.Timber.d("fragment detail %s", "valid");
                    viewModel.errorEvent.setValue(new Event<>(arg0.getId()));
                }
            }
        }
        /**
         * Runs after each edit of the user id field and may reset the user id error.
         */
        public static class UserIdWatcher implements TextViewBindingAdapter.AfterTextChanged {
            public ActivationInputViewModel viewModel;

            @Override
            public void afterTextChanged(Editable arg0) {
                ActivationInputViewModel viewModel = this.viewModel;
                String userId = viewModel.userIdData.getValue();
                // A value of "abc" or null sets userIdErrorId to R.string.empty_string. A value of
                // "" or "  " is blank and leaves it unchanged.
                if (!(userId != null && StringsKt.isBlank(userId))) {
                    viewModel.userIdErrorId.setValue(R.string.empty_string);
                }
            }
        }
            @Override
        public void executeBindings() {
            // Copies and clears the flags under the lock so a LiveData change during this pass is
            // kept for the next one.
            long dirtyFlags = 0;
            synchronized(this) {
                dirtyFlags = this.dirtyFlags;
                this.dirtyFlags = 0;
            }
            ActivationInputViewModel viewModel = this.viewModel;
        LiveData<String> userIdDataActivationCodeData = null;
        int userIdJavaGetActivationCodeJavaVisibleElseGone = 0;
        UserIdWatcher viewModelJava4 = null;
        ActCodeWatcher viewModelJava = null;
        String userIdDataActivationCodeDataJavaGetValue = null;
        NavigateClickListener viewModelJava2 = null;
        LiveData<String> usernameDataUserIdData = null;
        String usernameDataUserIdDataJavaGetValue = null;
        boolean viewModelValidateUserId = false;
        SubmitClickListener viewModelJava3 = null;
        int userIdJavaGetActivationCode2JavaGoneElseVisible = 0;
        boolean viewModelValidateActivationCode = false;

        if ((dirtyFlags & 0xfL) != 0) {

            // Validation and listener setup rerun only for a new model (0x4) or a full pass (0x8).
            // A text change alone sets 0x1 or 0x2 and skips this block.
            if ((dirtyFlags & 0xcL) != 0) {


                // With a null model the validators stay false and all four listeners stay null, so
                // the fields lose their watchers and the click listeners are cleared.
                if (viewModel != null) {
                    viewModelValidateUserId = viewModel.validateUserId();
                    viewModelJava = actCodeWatcher;
                    if (viewModelJava == null) {
                        viewModelJava = new ActCodeWatcher();
                        actCodeWatcher = viewModelJava;
                    }
                    viewModelJava.viewModel = viewModel;
                    viewModelValidateActivationCode = viewModel.validateActivationCode();
                    viewModelJava2 = navigateClickListener;
                    if (viewModelJava2 == null) {
                        viewModelJava2 = new NavigateClickListener();
                        navigateClickListener = viewModelJava2;
                    }
                    viewModelJava2.viewModel = viewModel;
                    viewModelJava3 = submitClickListener;
                    if (viewModelJava3 == null) {
                        viewModelJava3 = new SubmitClickListener();
                        submitClickListener = viewModelJava3;
                    }
                    viewModelJava3.viewModel = viewModel;
                    viewModelJava4 = userIdWatcher;
                    if (viewModelJava4 == null) {
                        viewModelJava4 = new UserIdWatcher();
                        userIdWatcher = viewModelJava4;
                    }
                    viewModelJava4.viewModel = viewModel;
                }
            if((dirtyFlags & 0xcL) != 0) {
                if(viewModelValidateUserId) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0xcL) != 0) {
                if(viewModelValidateActivationCode) {
                    dirtyFlags |= 0x80L;
                }
                else {
                    dirtyFlags |= 0x40L;
                }
            }

                    // These values are computed whenever any bit is set but are applied only under
                    // 0xc. For example, a valid user id with an invalid code gives actCodeLabel
                    // GONE and titleText VISIBLE, and a null model makes both VISIBLE.
                    userIdJavaGetActivationCode2JavaGoneElseVisible = viewModelValidateUserId ? View.GONE : View.VISIBLE;
                    userIdJavaGetActivationCodeJavaVisibleElseGone = viewModelValidateActivationCode ? View.GONE : View.VISIBLE;
            }

            // Runs for a user id change, a new model or a full pass. Registering slot 0 moves the
            // observation to the current userIdData; a null model registers null, and the field's
            // text is set to null.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (viewModel != null) {
                        usernameDataUserIdData = viewModel.userIdData;
                    }
                    updateLiveDataRegistration(0, usernameDataUserIdData);


                    if (usernameDataUserIdData != null) {
                        usernameDataUserIdDataJavaGetValue = usernameDataUserIdData.getValue();
                    }
            }
            // The same steps for the activation code, observed in slot 1.
            if ((dirtyFlags & 0xeL) != 0) {

                    if (viewModel != null) {
                        userIdDataActivationCodeData = viewModel.activationCodeData;
                    }
                    updateLiveDataRegistration(1, userIdDataActivationCodeData);


                    if (userIdDataActivationCodeData != null) {
                        userIdDataActivationCodeDataJavaGetValue = userIdDataActivationCodeData.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {

            this.titleText.setVisibility(userIdJavaGetActivationCodeJavaVisibleElseGone);
            // The watcher runs after each edit and the inverse listener copies the text into
            // userIdData; the two null arguments leave the before-change and on-change callbacks
            // unset.
            TextViewBindingAdapter.setTextWatcher(this.userIdInput, null, null, viewModelJava4, userIdListenerinverseListener);
            this.logoImage.setOnClickListener(viewModelJava2);
            this.submitButton.setOnClickListener(viewModelJava3);
            this.actCodeLabel.setVisibility(userIdJavaGetActivationCode2JavaGoneElseVisible);
            TextViewBindingAdapter.setTextWatcher(this.actCodeInput, null, null, viewModelJava, actCodeListenerinverseListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Only a user id change (0x1), a new model or a full pass rewrites the user id text.
            TextViewBindingAdapter.setText(this.userIdInput, usernameDataUserIdDataJavaGetValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            TextViewBindingAdapter.setText(this.actCodeInput, userIdDataActivationCodeDataJavaGetValue);
        }
        }
        // writes the edited user id text back into the view model
        public InverseBindingListener userIdListenerinverseListener = new InverseBindingListener() {
            // Fires when the user id text changes. It copies the text into userIdData only when
            // both the model and that LiveData exist, and the write returns as bit 0x1 through
            // slot 0.
            @Override
            public void onChange() {
                String usernameDataValueJavaGetValue = TextViewBindingAdapter.getTextString(userIdInput);
                ActivationInputViewModel viewModelObj = viewModel;
                if (viewModelObj != null) {
                    MutableLiveData<String> usernameDataObj = viewModelObj.userIdData;
                    if (usernameDataObj != null) {
                        usernameDataObj.setValue(usernameDataValueJavaGetValue);
                    }
                }
            }
    };
        // writes the edited activation code text back into the view model
        public InverseBindingListener actCodeListenerinverseListener = new InverseBindingListener() {
            // Works like the user id listener but for the activation code; its write returns as
            // bit 0x2 through slot 1.
            @Override
            public void onChange() {
                String activationCodeValue = TextViewBindingAdapter.getTextString(actCodeInput);
                ActivationInputViewModel viewModelObj = viewModel;
                if (viewModelObj != null) {
                    MutableLiveData<String> activationCodeObj = viewModelObj.activationCodeData;
                    if (activationCodeObj != null) {
                        activationCodeObj.setValue(activationCodeValue);
                    }
                }
            }
    };

            @Override
            public void setViewModel(ActivationInputViewModel ViewModel) {
            this.viewModel= ViewModel;
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
        }
        
            @Override
            public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
                switch (localFieldId) {
            case 0 :
                if (fieldId == 0) {
                    synchronized(this) {
                            dirtyFlags |= 0x1L;
                        }
                    return true;
                }
                return false;
            case 1 :
                if (fieldId == 0) {
                    synchronized(this) {
                            dirtyFlags |= 0x2L;
                        }
                    return true;
                }
                return false;
                }
            return false;
        }

    

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (1 == variableId) {
            setViewModel((ActivationInputViewModel) variable);
            return true;
        }
        return false;
    }
}
