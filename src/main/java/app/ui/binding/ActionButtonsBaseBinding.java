/*
 * Abstract binding base for an action-button layout. A subclass's constructor hands in the
 * laid-out views, and eight of them are kept as public final fields. The subclass supplies how a
 * FlagViewModel is attached and applied.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.FlagViewModel;
import com.google.android.material.button.MaterialButton;

public abstract class ActionButtonsBaseBinding extends ViewDataBinding {



    /**
     * Set only through the subclass's setViewModel and read on each rebind; while it is null, the
     * rebind leaves the views without click listeners.
     */
    public FlagViewModel viewModel;
    /**
     * Each argument is assigned by position, so a subclass must pass its views in exactly this
     * order.
     */
    public ActionButtonsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,Button btnCancel
        ,MaterialButton btnOk
        ,ImageView imgLockPinPashcode
        ,ImageView imgLock
        ,ImageView layoutError
        ,ImageView layoutInfo
        ,RelativeLayout relLay
        ,Space spaceWithLockIcon
        ,TextView textView3
        ,TextView tvError
        ,TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = btnCancel;
        this.confirmButton = btnOk;
        this.lockIcon = imgLockPinPashcode;
        this.unlockIcon = imgLock;
        this.errorIcon = layoutError;
        this.successIcon = layoutInfo;
        this.spacer = spaceWithLockIcon;
        this.messageText = textView3;
    }
/**
 * Implementations store the model, mark it dirty and schedule a rebind.
 */
public abstract void setViewModel(FlagViewModel viewModel) ;
    public final Button cancelButton;
    public final MaterialButton confirmButton;
    public final ImageView lockIcon;
    public final ImageView unlockIcon;
    public final ImageView errorIcon;
    public final ImageView successIcon;
    public final Space spacer;
    public final TextView messageText;
}
