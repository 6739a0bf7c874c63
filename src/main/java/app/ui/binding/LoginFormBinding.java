/*
 * Holds the login form's views and its LoginPopUpViewModel. LoginFormBindingImpl passes the mapped
 * layout views into the constructor, and it does the actual binding and listener wiring.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.viewmodel.LoginPopUpViewModel;

public abstract class LoginFormBinding extends ViewDataBinding {

    /**
     * Written by setViewModel in the subclass and read again on each executeBindings pass.
     */
    public LoginPopUpViewModel viewModel;

    public final TextView titleText;

    public final ImageView logoView;

    /**
     * Two-way bound to the view model's messageText. Its edits can clear the error shown in
     * errorText.
     */
    public final TextInputEditText passwordInput;

    /**
     * Shows the string resource held in messageResId.
     */
    public final TextView errorText;

    /**
     * Runs the blank-password check before posting a load event.
     */
    public final Button loginButton;

    public final TextView forgotText;

    /**
     * Like titleText and logoView, it posts its view ID to loadState when clicked.
     */
    public final ImageView showFpBtn;

    /**
     * Its visibility follows the view model's visibility LiveData, together with forgotText.
     */
    public final AppCompatSpinner languageSpinner;

    /**
     * The argument order is fixed by the single call in LoginFormBindingImpl, which passes
     * bindings slots in this order: 8, 1, 9, 4, 11, 6, 7, 10, 2, 5, 3.
     */
    public LoginFormBinding(Object bindingComponent, View view, int localFieldCount, TextView textView, ImageView imageView, TextView textView2, TextInputEditText textInputEditText, TextInputLayout textInputLayout, TextView textView3, Button button, TextView textView4, TextView textView5, ImageView imageView2, AppCompatSpinner appCompatSpinner) {
        super(bindingComponent, view, localFieldCount);
        this.titleText = textView;
        this.logoView = imageView;
        this.passwordInput = textInputEditText;
        this.errorText = textView3;
        this.loginButton = button;
        this.forgotText = textView5;
        this.showFpBtn = imageView2;
        this.languageSpinner = appCompatSpinner;
    }

    /**
     * Implementations store the model, mark it dirty and schedule a rebind.
     */
    public abstract void setViewModel(LoginPopUpViewModel loginPopUpViewModel);
}
