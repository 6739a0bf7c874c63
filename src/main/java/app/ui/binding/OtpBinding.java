/*
 * Holds the PIN screen's views and its SetPinViewModel. OtpBindingImpl maps the layout's views
 * into the constructor and does the binding and listener wiring.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.viewmodel.SetPinViewModel;

public abstract class OtpBinding extends ViewDataBinding {

    /**
     * Two-way bound to the view model's pin, and each edit runs validatePinLength.
     */
    public final TextInputEditText codeInput;

    /**
     * Bindings slot 15, the view with ID paswd_error_tv.
     */
    public final TextView hintText;

    /**
     * Written by setViewModel in the subclass and read on each executeBindings pass.
     */
    public SetPinViewModel viewModel;

    public final ImageView logoView;

    /**
     * Two-way bound to confirmPin, and each edit runs validatePinMatch.
     */
    public final TextInputEditText pinInput;

    /**
     * Slot 12, the view with ID confirm_password_til.
     */
    public final TextInputLayout pinLayout;
    /**
     * Clears both errors and validates before posting its ID.
     */
    public final Button continueButton;
    /**
     * Posts its ID to errorEvent without any check.
     */
    public final Button backButton;

    /**
     * Slot 16, the view with ID conf_paswd_error_tv.
     */
    public final TextView titleText;

    /**
     * The parameter order is fixed by the single call in OtpBindingImpl.
     */
    public OtpBinding(Object bindingComponent, View view, int localFieldCount, Button backButton, ImageView imageView, TextView textView, TextInputEditText textInputEditText, TextInputLayout textInputLayout, ConstraintLayout constraintLayout, Button continueButton, TextInputEditText textInputEditText2, TextInputLayout textInputLayout2, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6, View view2, View view3) {
        super(bindingComponent, view, localFieldCount);
        this.backButton = backButton;
        this.logoView = imageView;
        this.titleText = textView;
        this.pinInput = textInputEditText;
        this.pinLayout = textInputLayout;
        this.continueButton = continueButton;
        this.codeInput = textInputEditText2;
        this.hintText = textView2;
    }

    /**
     * Implementations store the model, set its dirty bit and schedule a rebind.
     */
    public abstract void setViewModel(SetPinViewModel setPinViewModel);
}
