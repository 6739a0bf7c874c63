/*
 * Binds the user settings screen to a UserSettingsViewModel. Five clickable views share one reused
 * listener that posts their ids to activationState, and two texts follow the model's aliasName and
 * activationText LiveData. dirtyFlags carries four bits: a new model or a full pass refreshes
 * everything, while a LiveData change reported through onFieldChange refreshes only its own text.
 * Each text refresh re-registers the LiveData it read, so replacing the model moves observation to
 * the new objects.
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
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import app.event.Event;
import app.viewmodel.UserSettingsViewModel;
import com.selrira.consors.R;

/**
 * Binds user_settings_fragment to a UserSettingsViewModel: menu, back, change PIN, change name and delete post their ids to activationState.
 */
public class UserSettingsFragmentBinding2 extends UserSettingsFragmentBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Only the two text views are listed. The root and the five clickable views in slots 0 to
        // 5 are found by their binding tags, which is why only those have their tags cleared
        // below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.alias_tv, 6);
        sViewsWithIds.put(R.id.activation_tv, 7);
    }

    @NonNull
    public final ConstraintLayout rootLayout;
    /**
     * 0x1 marks a new view model and 0x2 the first pass, 0x4 a change of aliasName, 0x8 a change of activationText.
     */
    public long dirtyFlags = -1L;
    @Nullable
    public ClickListener clickListener;

    public UserSettingsFragmentBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the length of the bindings array: the root at slot 0 plus slots 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private UserSettingsFragmentBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 reserves one observed-field slot per LiveData text. Slot 0 is aliasName and slot 1 is
        // activationText, matching the registrations in executeBindings.
        super(bindingComponent, root, 2, (ImageView) bindings[1], (ImageView) bindings[2], (Button) bindings[3], (Button) bindings[4], (Button) bindings[5], (TextView) bindings[6], (TextView) bindings[7]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.menuButton.setTag(null);
        this.backButton.setTag(null);
        this.changePinButton.setTag(null);
        this.changeNameButton.setTag(null);
        this.deleteUserButton.setTag(null);
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized(this) {
            // Replaces the -1 from the field initializer, so the first pass carries only the
            // full-rebind bit.
            dirtyFlags = 0x2L;
        }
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
            // True after any setViewModel, invalidateAll or LiveData change until executeBindings
            // has zeroed the flags.
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (1 == variableId) {
            setViewModel((UserSettingsViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable UserSettingsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // OR-ing keeps any pending 0x2, 0x4 or 0x8 bits, so they are not lost when a model is
            // set.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field n is the n-th observed text; its dirty bit is 0x4 << n.
        if (fieldId == 0 && localFieldId < 2) {
            synchronized(this) {
                // For example, an activationText update arrives as slot 1 and sets 0x4 << 1 = 0x8.
                // Returning true tells the base class a rebind is needed.
                dirtyFlags |= 0x4L << localFieldId;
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
            // Zeroing under the same lock that onFieldChange and setViewModel use means a LiveData
            // change after this point sets bits for the next pass.
            this.dirtyFlags = 0;
        }
        UserSettingsViewModel viewModel = this.viewModel;
        String aliasNameValue = null;
        // 0x7 is 0x1 | 0x2 | 0x4: a new model, a full pass or an alias change. For example, flags
        // 0x8 from an activationText update give 0x8 & 0x7 = 0, so the alias is left untouched.
        if ((dirtyFlags & 0x7L) != 0) {
            LiveData<String> aliasName = viewModel != null ? viewModel.aliasName : null;
            // Re-registering slot 0 on each refresh moves observation from an earlier model's
            // LiveData to this one, and with null drops it.
            updateLiveDataRegistration(0, aliasName);
            if (aliasName != null) {
                // A LiveData that has never been set returns null here, and the text then shows
                // empty.
                aliasNameValue = aliasName.getValue();
            }
            TextViewBindingAdapter.setText(this.aliasText, aliasNameValue);
        }
        String activationTextValue = null;
        // 0xb is 0x1 | 0x2 | 0x8, the same rule applied to activationText with its own bit. For
        // example, flags 0x4 give 0x4 & 0xb = 0.
        if ((dirtyFlags & 0xbL) != 0) {
            LiveData<String> activationText = viewModel != null ? viewModel.activationText : null;
            updateLiveDataRegistration(1, activationText);
            if (activationText != null) {
                activationTextValue = activationText.getValue();
            }
            TextViewBindingAdapter.setText(this.activationText, activationTextValue);
        }
        ClickListener viewModelOnClick = null;

        // With no view model the listeners are cleared.
        if ((dirtyFlags & 0x3L) != 0 && viewModel != null) {
            // One listener is kept for the binding's lifetime, and only its model is swapped when
            // 0x1 or 0x2 is set. LiveData bits alone (0x4, 0x8) leave the listeners untouched.
            viewModelOnClick = this.clickListener;
            if (viewModelOnClick == null) {
                viewModelOnClick = new ClickListener();
                this.clickListener = viewModelOnClick;
            }
            viewModelOnClick.viewModel = viewModel;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.menuButton.setOnClickListener(viewModelOnClick);
            this.backButton.setOnClickListener(viewModelOnClick);
            this.changePinButton.setOnClickListener(viewModelOnClick);
            this.changeNameButton.setOnClickListener(viewModelOnClick);
            this.deleteUserButton.setOnClickListener(viewModelOnClick);
        }
    }

    /**
     * Posts the clicked view's id to the view model's activationState.
     */
    public static class ClickListener implements View.OnClickListener {
        /**
         * Assigned in executeBindings before attachment, so it is set whenever a click reaches
         * onClick.
         */
        public UserSettingsViewModel viewModel;

        @Override
        public void onClick(View view) {
            // Each click posts a fresh Event holding the clicked view's id, so repeated clicks on
            // one view give distinct values.
            this.viewModel.activationState.setValue(new Event<>(view.getId()));
        }
    }
}
