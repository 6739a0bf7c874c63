/*
 * Abstract binding base for an activation login form with a user id input and an activation code
 * input. The subclass passes fifteen views, six of which become public final fields.
 * LoginFormBinding2 fills them from its bindings array and binds an ActivationInputViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ActivationInputViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class LoginFormBaseBinding extends ViewDataBinding {



    /**
     * Read by LoginFormBinding2's rebinds and inverse listeners, which skip their view-model work
     * while it is null.
     */
    public ActivationInputViewModel viewModel;
    /**
     * Assigned by position: editText becomes userIdInput, userCode becomes actCodeInput and
     * toolTip2 becomes actCodeLabel.
     */
    public LoginFormBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,TextView description
        ,TextInputEditText editText
        ,TextInputLayout inputLayoutName
        ,ImageView logo
        ,ConstraintLayout mainLayout
        ,Button next
        ,TextView pleaseEnterPin
        ,TextView pleaseEnterTan
        ,TextView pleaseEnterTan2
        ,TextView toolTip
        ,TextView toolTip2
        ,TextInputEditText userCode
        ,TextInputLayout userCodeTextInputLayout
        ,View spacingView1
        ,View spacingView2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = description;
        this.userIdInput = editText;
        this.logoImage = logo;
        this.submitButton = next;
        this.actCodeLabel = toolTip2;
        this.actCodeInput = userCode;
    }
/**
 * LoginFormBinding2 implements this by setting its 0x4 bit and requesting a rebind.
 */
public abstract void setViewModel(ActivationInputViewModel viewModel) ;
    public final TextView titleText;
    public final TextInputEditText userIdInput;
    public final ImageView logoImage;
    public final Button submitButton;
    public final TextView actCodeLabel;
    public final TextInputEditText actCodeInput;
}
