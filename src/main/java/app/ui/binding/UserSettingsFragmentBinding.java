/*
 * Holds the seven views of the user settings screen and the UserSettingsViewModel slot.
 * UserSettingsFragmentBinding2 supplies the views from its inflated layout and fills the slot
 * through setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import app.viewmodel.UserSettingsViewModel;

/**
 * Base of the user-settings binding.
 */
public abstract class UserSettingsFragmentBinding extends ViewDataBinding {

    public final ImageView menuButton;
    public final ImageView backButton;
    public final Button changePinButton;
    public final Button changeNameButton;
    public final Button deleteUserButton;
    public final TextView aliasText;
    public final TextView activationText;
    /**
     * Written by setViewModel and read in the subclass's binding pass; while it is null, the texts
     * show empty and all click listeners are removed.
     */
    @Nullable
    public UserSettingsViewModel viewModel;

    public UserSettingsFragmentBinding(Object bindingComponent, View root, int localFieldCount, ImageView menuBtn, ImageView backBtn, Button changePinBtn, Button changeNameBtn, Button deleteUserBtn, TextView aliasTv, TextView activationTv) {
        // localFieldCount sizes the slots for observed LiveData; UserSettingsFragmentBinding2
        // passes 2, one slot for each observed text.
        super(bindingComponent, root, localFieldCount);
        this.menuButton = menuBtn;
        this.backButton = backBtn;
        this.changePinButton = changePinBtn;
        this.changeNameButton = changeNameBtn;
        this.deleteUserButton = deleteUserBtn;
        this.aliasText = aliasTv;
        this.activationText = activationTv;
    }

    public abstract void setViewModel(@Nullable UserSettingsViewModel viewModel);
}
