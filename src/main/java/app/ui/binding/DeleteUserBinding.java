/*
 * Abstract binding base of the delete-user layout that keeps its back, cancel and delete buttons.
 * The subclass implements setInfoViewModel, and the model sits in infoViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import app.viewmodel.StatusViewModel;

/**
 * Base of the delete-user binding; DeleteUserFragment sets infoViewModel.
 */
public abstract class DeleteUserBinding extends ViewDataBinding {

    public final ImageView backButton;
    public final Button cancelButton;
    public final Button deleteButton;
    /**
     * Null until a model is set through setInfoViewModel.
     */
    @Nullable
    public StatusViewModel infoViewModel;

    /**
     * Fields take new names: backBtn becomes backButton, cancelBtn becomes cancelButton and
     * deleteUserBtn becomes deleteButton.
     */
    public DeleteUserBinding(Object bindingComponent, View root, int localFieldCount, ImageView backBtn, Button cancelBtn, Button deleteUserBtn) {
        super(bindingComponent, root, localFieldCount);
        this.backButton = backBtn;
        this.cancelButton = cancelBtn;
        this.deleteButton = deleteUserBtn;
    }

    public abstract void setInfoViewModel(@Nullable StatusViewModel infoViewModel);
}
