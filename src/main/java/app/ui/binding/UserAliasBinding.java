/*
 * Declares the view references and the ActivationStateViewModel field for a user alias layout with
 * three text inputs. The constructor accepts 20 views and keeps 10 as fields. It drops the confirm
 * and second input layouts, the scroll view and the remaining plain text views and views.
 * setViewModel is abstract, so implementations decide how the model is stored and bound.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.viewmodel.ActivationStateViewModel;

public abstract class UserAliasBinding extends ViewDataBinding {

    public final android.widget.ImageView backIcon;
    public final android.widget.Button cancelButton;
    public final android.widget.Button changePinButton;
    public final android.widget.TextView aliasLabel;
    public final com.google.android.material.textfield.TextInputEditText aliasInput;
    public final com.google.android.material.textfield.TextInputLayout aliasLayout;
    public final android.widget.TextView errorLabel;
    public final com.google.android.material.textfield.TextInputEditText confirmInput;
    public final android.widget.TextView titleLabel;
    public final com.google.android.material.textfield.TextInputEditText secondInput;
    /**
     * Public and null until an implementation of setViewModel assigns it.
     */
    public ActivationStateViewModel viewModel;

    /**
     * The parameter order decides which cast view lands in each field, so a caller must pass the
     * views in exactly this order.
     */
    public UserAliasBinding(Object bindingComponent, View root, int localFieldCount, ImageView backIcon, Button cancelButton, Button changePinButton, TextView aliasLabel, TextInputEditText aliasInput, TextInputLayout aliasLayout, TextView errorLabel, TextInputEditText confirmInput, TextInputLayout confirmLayout, TextView titleLabel, TextInputEditText secondInput, TextInputLayout secondLayout, ScrollView scrollView4, TextView textView29, TextView textView30, TextView textView60, TextView textView64, TextView textView67, View view13, View view14) {
        super(bindingComponent, root, localFieldCount);
        this.backIcon = backIcon;
        this.cancelButton = cancelButton;
        this.changePinButton = changePinButton;
        this.aliasLabel = aliasLabel;
        this.aliasInput = aliasInput;
        this.aliasLayout = aliasLayout;
        this.errorLabel = errorLabel;
        this.confirmInput = confirmInput;
        this.titleLabel = titleLabel;
        this.secondInput = secondInput;
    }

    public abstract void setViewModel(ActivationStateViewModel activationViewModel);
}
