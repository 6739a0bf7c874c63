/*
 * Binds a name-change screen to a UserAliasViewModel. executeBindings copies the view model's
 * aliasData LiveData into pinInput, and it chooses texts, colors and icon visibility by whether
 * callerPage equals the pre-activation entry source. It also attaches click listeners that post
 * the clicked view's id to errorEvent. setViewModel, invalidateAll and changes to the observed
 * aliasData each OR a bit into mDirtyFlags and request a rebind, and executeBindings then updates
 * only the views those bits cover. Text typed into pinInput goes back through aliasCallback into
 * aliasData, which marks the alias bit dirty again.
 */
package app.ui.binding;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.selrira.consors.R;

import app.event.Event;
import app.screen.EntrySource;
import app.viewmodel.UserAliasViewModel;

import androidx.databinding.adapters.TextViewBindingAdapter;

import kotlin.jvm.internal.Intrinsics;

public class ChangeNameBinding extends PinBindingBase {

    /**
     * Maps layout ids of views with no binding expression to their slots in the bindings array.
     * Slots 0 to 8 hold the root and the tagged bound views, so these ids start at 9.
     */
    public static final SparseIntArray sViewsWithIds;
    // views
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    public ChangeNameBinding.ClickListener mViewModelErrorEventAndroidViewViewOnClickListener;
    /**
     * Each listener field caches one instance that executeBindings reuses on every rebind, only
     * pointing its value at the current view model.
     */
    public ChangeNameBinding.EnabledClickListener mViewModelValidateEnabledAndroidViewViewOnClickListener;
    // state: 0x1 alias data changed, 0x2 view model changed, 0x4 initial binding
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cons_lay, 9);
        sViewsWithIds.put(R.id.user_alias_til, 10);
        sViewsWithIds.put(R.id.user_alias_error_tv, 11);
        sViewsWithIds.put(R.id.view27, 12);
    }

    public ChangeNameBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and fills a 13-slot array, indices 0 to 12, which
        // the private constructor casts into the typed view fields.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private ChangeNameBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The third argument, 1, reserves one observable slot, index 0, which executeBindings and
        // onFieldChange use for aliasData.
        super(bindingComponent, root, 1, (ImageView) bindings[3], (Button) bindings[8], (ImageView) bindings[4],
                (ConstraintLayout) bindings[9], (TextView) bindings[2], (TextView) bindings[5],
                (TextView) bindings[6], (TextView) bindings[11], (TextInputEditText) bindings[7],
                (TextInputLayout) bindings[10], (View) bindings[1], (View) bindings[12]);
        // Clearing the tags removes the binding markers that mapBindings matched, so the bound
        // views keep no layout tag.
        this.iconImage.setTag(null);
        this.submitButton.setTag(null);
        this.closeImage.setTag(null);
        this.mboundView0 = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        this.timerText.setTag(null);
        this.pinInput.setTag(null);
        this.pinDivider.setTag(null);
        // Stores this binding on the root view, where the data binding library looks it up again.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            // 0x4 alone passes every mask tested in executeBindings (0x7, 0x6 and 0x4), so the
            // first pass binds every view and attaches the text watcher.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(UserAliasViewModel newUserAliasViewModel) {
        this.viewModel = newUserAliasViewModel;
        synchronized (this) {
            // Bit 0x2 makes the next pass re-register aliasData and recompute every value that
            // depends on the pre-activation check.
            mDirtyFlags |= 0x2L;
        }
        // Id 1 is the same variable id that setVariable accepts.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so a change marked while views are being
        // updated lands in mDirtyFlags and causes another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserAliasViewModel userAliasViewModel = this.viewModel;
        // These locals start at null, false or 0, so with a null view model the listeners are set
        // to null and the non-pre-activation resources are chosen.
        String aliasDataGetValue = null;
        ChangeNameBinding.EnabledClickListener userAliasViewModelValidateEnabledAndroidViewViewOnClickListener = null;
        ChangeNameBinding.ClickListener userAliasViewModelErrorEventAndroidViewViewOnClickListener = null;
        boolean callerPageEntrySourceFromPreActivationToString = false;
        int callerPageEntrySourceFromPreActivationToStringViewColorWhiteViewColorAppBarColor = 0;
        String callerPageEntrySourceFromPreActivationToStringTitleTextGetResourcesGetStringRStringPagePreActivationChangeNameTitleTitleTextGetResourcesGetStringRStringPageChangeNameTitle = null;
        int callerPageEntrySourceFromPreActivationToStringViewColorGreyishBrownViewColorTextOnSecondary = 0;
        String callerPageEntrySourceFromPreActivationToStringMessageTextGetResourcesGetStringRStringPagePreActivationChangeNameMessageContentMessageTextGetResourcesGetStringRStringPageChangeNameMessageText = null;
        int callerPageEntrySourceFromPreActivationToStringViewGONEViewVISIBLE = 0;
        int callerPageEntrySourceFromPreActivationToStringViewVISIBLEViewGONE = 0;
        String callerPageEntrySourceFromPreActivationToStringTimerTextGetResourcesGetStringRStringPagePreActivationFieldChangeNameTitleTimerTextGetResourcesGetStringRStringPageChangeNameFieldChangeNameTitle = null;
        String callerPageEntrySourceFromPreActivationToStringSubmitButtonGetResourcesGetStringRStringPagePreActivationChangeNameBtnOkSubmitButtonGetResourcesGetStringRStringPageChangeNameBtnOk = null;

        if (((dirtyFlags & 0x7L) != 0)) {
            LiveData<String> aliasDataGet = null;
            if (userAliasViewModel != null) {
                aliasDataGet = userAliasViewModel.aliasData;
            }

            // Points observable slot 0 at the current aliasData. When the view model changes, the
            // old LiveData stops being observed; a null argument leaves the slot unobserved.
            updateLiveDataRegistration(0, aliasDataGet);

            if (aliasDataGet != null) {
                // getValue can be null before any value is set, and pinInput then gets null text.
                aliasDataGetValue = aliasDataGet.getValue();
            }

            // Listeners and per-screen values depend only on which view model is set, so they are
            // recomputed for bits 0x2 or 0x4 but not when only the alias text changed (0x1).
            if (((dirtyFlags & 0x6L) != 0)) {
                if (userAliasViewModel != null) {
                    userAliasViewModelValidateEnabledAndroidViewViewOnClickListener = mViewModelValidateEnabledAndroidViewViewOnClickListener;
                    if (userAliasViewModelValidateEnabledAndroidViewViewOnClickListener == null) {
                        userAliasViewModelValidateEnabledAndroidViewViewOnClickListener = new ChangeNameBinding.EnabledClickListener();
                        mViewModelValidateEnabledAndroidViewViewOnClickListener = userAliasViewModelValidateEnabledAndroidViewViewOnClickListener;
                    }
                    userAliasViewModelValidateEnabledAndroidViewViewOnClickListener.value = userAliasViewModel;
                    // the screen looks different when opened during pre-activation
                    callerPageEntrySourceFromPreActivationToString = Intrinsics.areEqual(userAliasViewModel.callerPage, EntrySource.FROM_PRE_ACTIVATION.toString());
                    userAliasViewModelErrorEventAndroidViewViewOnClickListener = mViewModelErrorEventAndroidViewViewOnClickListener;
                    if (userAliasViewModelErrorEventAndroidViewViewOnClickListener == null) {
                        userAliasViewModelErrorEventAndroidViewViewOnClickListener = new ChangeNameBinding.ClickListener();
                        mViewModelErrorEventAndroidViewViewOnClickListener = userAliasViewModelErrorEventAndroidViewViewOnClickListener;
                    }
                    userAliasViewModelErrorEventAndroidViewViewOnClickListener.value = userAliasViewModel;
                }
                if (((dirtyFlags & 0x6L) != 0)) {
                    // records which side of each conditional expression was taken
                    if (callerPageEntrySourceFromPreActivationToString) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x40000L;
                    } else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x20000L;
                    }
                }
                // Example: when callerPage matches the pre-activation source, the divider is
                // white, the title is greyishBrown, iconImage is GONE, closeImage is VISIBLE, and
                // the page_pre_activation strings are used. Any other value, including null, gives
                // appBarColor, textOnSecondary, iconImage VISIBLE, closeImage GONE and the
                // page_change_name strings.
                if (callerPageEntrySourceFromPreActivationToString) {
                    // getColorFromResource resolves the color through the passed view's context;
                    // the view only supplies the resources.
                    callerPageEntrySourceFromPreActivationToStringViewColorWhiteViewColorAppBarColor = ViewDataBinding.getColorFromResource(pinDivider, R.color.white);
                } else {
                    callerPageEntrySourceFromPreActivationToStringViewColorWhiteViewColorAppBarColor = ViewDataBinding.getColorFromResource(pinDivider, R.color.appBarColor);
                }
                if (callerPageEntrySourceFromPreActivationToString) {
                    Resources titleTextGetResources = titleText.getResources();
                    callerPageEntrySourceFromPreActivationToStringTitleTextGetResourcesGetStringRStringPagePreActivationChangeNameTitleTitleTextGetResourcesGetStringRStringPageChangeNameTitle = titleTextGetResources.getString(R.string.page_pre_activation_change_name_title);
                } else {
                    Resources titleTextGetResources1 = titleText.getResources();
                    callerPageEntrySourceFromPreActivationToStringTitleTextGetResourcesGetStringRStringPagePreActivationChangeNameTitleTitleTextGetResourcesGetStringRStringPageChangeNameTitle = titleTextGetResources1.getString(R.string.page_change_name_title);
                }
                if (callerPageEntrySourceFromPreActivationToString) {
                    callerPageEntrySourceFromPreActivationToStringViewColorGreyishBrownViewColorTextOnSecondary = ViewDataBinding.getColorFromResource(titleText, R.color.greyishBrown);
                } else {
                    callerPageEntrySourceFromPreActivationToStringViewColorGreyishBrownViewColorTextOnSecondary = ViewDataBinding.getColorFromResource(titleText, R.color.textOnSecondary);
                }
                if (callerPageEntrySourceFromPreActivationToString) {
                    Resources messageTextGetResources = messageText.getResources();
                    callerPageEntrySourceFromPreActivationToStringMessageTextGetResourcesGetStringRStringPagePreActivationChangeNameMessageContentMessageTextGetResourcesGetStringRStringPageChangeNameMessageText = messageTextGetResources.getString(R.string.page_pre_activation_change_name_message_content);
                } else {
                    Resources messageTextGetResources1 = messageText.getResources();
                    callerPageEntrySourceFromPreActivationToStringMessageTextGetResourcesGetStringRStringPagePreActivationChangeNameMessageContentMessageTextGetResourcesGetStringRStringPageChangeNameMessageText = messageTextGetResources1.getString(R.string.page_change_name_message_text);
                }
                // The two visibility values are always opposite, so exactly one of iconImage and
                // closeImage is shown.
                if (callerPageEntrySourceFromPreActivationToString) {
                    callerPageEntrySourceFromPreActivationToStringViewGONEViewVISIBLE = View.GONE;
                } else {
                    callerPageEntrySourceFromPreActivationToStringViewGONEViewVISIBLE = View.VISIBLE;
                }
                if (callerPageEntrySourceFromPreActivationToString) {
                    callerPageEntrySourceFromPreActivationToStringViewVISIBLEViewGONE = View.VISIBLE;
                } else {
                    callerPageEntrySourceFromPreActivationToStringViewVISIBLEViewGONE = View.GONE;
                }
                if (callerPageEntrySourceFromPreActivationToString) {
                    Resources timerTextGetResources = timerText.getResources();
                    callerPageEntrySourceFromPreActivationToStringTimerTextGetResourcesGetStringRStringPagePreActivationFieldChangeNameTitleTimerTextGetResourcesGetStringRStringPageChangeNameFieldChangeNameTitle = timerTextGetResources.getString(R.string.page_pre_activation_field_change_name_title);
                } else {
                    Resources timerTextGetResources1 = timerText.getResources();
                    callerPageEntrySourceFromPreActivationToStringTimerTextGetResourcesGetStringRStringPagePreActivationFieldChangeNameTitleTimerTextGetResourcesGetStringRStringPageChangeNameFieldChangeNameTitle = timerTextGetResources1.getString(R.string.page_change_name_field_change_name_title);
                }
                if (callerPageEntrySourceFromPreActivationToString) {
                    Resources submitButtonGetResources = submitButton.getResources();
                    callerPageEntrySourceFromPreActivationToStringSubmitButtonGetResourcesGetStringRStringPagePreActivationChangeNameBtnOkSubmitButtonGetResourcesGetStringRStringPageChangeNameBtnOk = submitButtonGetResources.getString(R.string.page_pre_activation_change_name_btn_ok);
                } else {
                    Resources submitButtonGetResources1 = submitButton.getResources();
                    callerPageEntrySourceFromPreActivationToStringSubmitButtonGetResourcesGetStringRStringPagePreActivationChangeNameBtnOkSubmitButtonGetResourcesGetStringRStringPageChangeNameBtnOk = submitButtonGetResources1.getString(R.string.page_change_name_btn_ok);
                }
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // iconImage and closeImage share the errorEvent listener, so whichever is visible
            // posts its own view id; submitButton goes through validateAlias instead.
            this.iconImage.setOnClickListener(userAliasViewModelErrorEventAndroidViewViewOnClickListener);
            this.iconImage.setVisibility(callerPageEntrySourceFromPreActivationToStringViewGONEViewVISIBLE);
            this.submitButton.setOnClickListener(userAliasViewModelValidateEnabledAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.submitButton, callerPageEntrySourceFromPreActivationToStringSubmitButtonGetResourcesGetStringRStringPagePreActivationChangeNameBtnOkSubmitButtonGetResourcesGetStringRStringPageChangeNameBtnOk);
            this.closeImage.setOnClickListener(userAliasViewModelErrorEventAndroidViewViewOnClickListener);
            this.closeImage.setVisibility(callerPageEntrySourceFromPreActivationToStringViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.titleText, callerPageEntrySourceFromPreActivationToStringTitleTextGetResourcesGetStringRStringPagePreActivationChangeNameTitleTitleTextGetResourcesGetStringRStringPageChangeNameTitle);
            this.titleText.setTextColor(callerPageEntrySourceFromPreActivationToStringViewColorGreyishBrownViewColorTextOnSecondary);
            TextViewBindingAdapter.setText(this.messageText, callerPageEntrySourceFromPreActivationToStringMessageTextGetResourcesGetStringRStringPagePreActivationChangeNameMessageContentMessageTextGetResourcesGetStringRStringPageChangeNameMessageText);
            TextViewBindingAdapter.setText(this.timerText, callerPageEntrySourceFromPreActivationToStringTimerTextGetResourcesGetStringRStringPagePreActivationFieldChangeNameTitleTimerTextGetResourcesGetStringRStringPageChangeNameFieldChangeNameTitle);
            // A new ColorDrawable is created on every pass through this block.
            this.pinDivider.setBackground(new ColorDrawable(callerPageEntrySourceFromPreActivationToStringViewColorWhiteViewColorAppBarColor));
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // Runs for any of the three bits, so text that reaches aliasData comes back here.
            // TextViewBindingAdapter.setText returns early when the content is unchanged, which
            // keeps this round trip from resetting the text and the cursor.
            TextViewBindingAdapter.setText(this.pinInput, aliasDataGetValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The watcher is attached only when 0x4 is set, that is on the first pass and after
            // invalidateAll, not on each view model swap. aliasCallback reads the viewModel field
            // at change time, so it still follows later swaps.
            TextViewBindingAdapter.setTextWatcher(this.pinInput, null, null, null, aliasCallback);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including one marked during a pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, matching the count passed to super; any other id returns
        // false and causes no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelAliasData((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelAliasData(MutableLiveData<String> viewModelAliasData, int fieldId) {
        // 0 is BR._all, i.e. the whole value changed
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public static class ClickListener implements android.view.View.OnClickListener {
        /**
         * Assigned in executeBindings before the listener is attached to any view. It is not reset
         * when the view model becomes null, so a detached listener keeps the last view model.
         */
        public UserAliasViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            // Each click wraps the view id in a new Event and replaces errorEvent's value;
            // LiveData.setValue must run on the main thread, where click callbacks arrive.
            this.value.errorEvent.setValue(new Event<>(arg0.getId()));
        }
    }

    public static class EnabledClickListener implements android.view.View.OnClickListener {
        public UserAliasViewModel value;

        @Override
        public void onClick(android.view.View arg0) {
            // only reports the click when the entered alias is valid
            if (this.value.validateAlias()) {
                this.value.errorEvent.setValue(new Event<>(arg0.getId()));
            }
        }
    }

    /**
     * Attached to pinInput as its text watcher during the initial or invalidated pass.
     */
    public InverseBindingListener aliasCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            // two-way binding: writes the edited alias back into the view model
            String aliasInput = TextViewBindingAdapter.getTextString(pinInput);
            // If there is no view model or aliasData is null, the typed text is dropped and only
            // the view keeps it.
            UserAliasViewModel aliasViewModel = viewModel;
            boolean userAliasViewModelJavaLangObjectNull = aliasViewModel != null;
            if (userAliasViewModelJavaLangObjectNull) {
                MutableLiveData<String> aliasData = aliasViewModel.aliasData;
                if (aliasData != null) {
                    // setValue notifies the observer on slot 0, which leads through onFieldChange
                    // to a rebind with bit 0x1.
                    aliasData.setValue(aliasInput);
                }
            }
        }
    };

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags instead of ORing them; 0x4 passes every mask, so all views are
            // rebound and the watcher is attached again.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 1, the view model, belongs to this layout; false tells the caller the
        // variable was not applied.
        if (1 == variableId) {
            setViewModel((UserAliasViewModel) variable);
            return true;
        }
        return false;
    }
}
