/*
 * Abstract binding base for an activation PIN form. The subclass's constructor passes fourteen
 * views, seven of which become public final fields, and the subclass decides how an
 * ActivationPinViewModel is applied.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ActivationPinViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class FormBaseBinding extends ViewDataBinding {



    /**
     * Holds the model the subclass binds; it is null until setViewModel is called.
     */
    public ActivationPinViewModel viewModel;
    /**
     * Arguments are assigned by position, so a subclass must pass views in this order: btnPin
     * becomes logoImage and description becomes titleText.
     */
    public FormBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,Button back
        ,ImageView btnPin
        ,ConstraintLayout constraintLayout2
        ,Button btnPin2
        ,TextView description
        ,TextInputEditText editText
        ,TextInputLayout inputLayoutName
        ,TextView pleaseEnterPin
        ,TextView pleaseEnterTan
        ,TextView toolTip
        ,TextView toolTip2
        ,ImageView tooltipInfo
        ,View spacingView1
        ,View spacingView2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = back;
        this.logoImage = btnPin;
        this.nextButton = btnPin2;
        this.titleText = description;
        this.inputField = editText;
        this.hintText = toolTip;
        this.infoIcon = tooltipInfo;
    }
/**
 * Implementations decide how the model is stored and when the views are redrawn.
 */
public abstract void setViewModel(ActivationPinViewModel viewModel) ;
    public final Button backButton;
    public final ImageView logoImage;
    public final Button nextButton;
    public final TextView titleText;
    public final TextInputEditText inputField;
    public final TextView hintText;
    public final ImageView infoIcon;
}
