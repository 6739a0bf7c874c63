/*
 * Declares the views and the view model slot that the login form layout exposes, and leaves the
 * binding logic to a subclass. The subclass constructor looks up each view and passes it to this
 * constructor, which keeps fifteen of them as final fields. Callers then attach a
 * CustomLoginViewModel through setViewModel, after which the subclass rebinds.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.CustomLoginViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class LoginFormBinding3 extends ViewDataBinding {
    public final ImageView backIcon;

    public final TextView cancelTextView;

    public final ImageView imageView4;

    public final ImageView imageView7;

    public final Button login;

    public final ImageView logoLeft;

    public final TextInputEditText password;

    public final TextView textView11;

    public final ConstraintLayout rootLayout;

    public final ImageView imageView5;

    public final Space spaceBot22;

    public final Space spaceBot31;

    public final TextView textView17;

    public final AppCompatSpinner userSpinner;
    public final View progressView;

    /**
     * Written by setViewModel in the subclass. executeBindings reads it once per pass, and a null
     * value there detaches every click listener.
     */
    public CustomLoginViewModel mViewModel;

    /**
     * The rootLayout field is filled from the closeLayout argument and userSpinner from
     * validUntilSpinner, so the argument order must match the casts in the subclass constructor.
     */
    public LoginFormBinding3(Object _bindingComponent, View _root, int _localFieldCount, ImageView backIcon, TextView cancelTextView, ImageView imageView4, ImageView imageView7, Button login, ImageView logoLeft, TextInputEditText password, TextInputLayout pinLayout, TextView textView11, RelativeLayout relLay, ConstraintLayout closeLayout, ImageView imageView5, Space spaceBot22, Space spaceBot31, TextView textView14, TextView textView17, TextView textView18, AppCompatSpinner validUntilSpinner, View progressView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIcon = backIcon;
        this.cancelTextView = cancelTextView;
        this.imageView4 = imageView4;
        this.imageView7 = imageView7;
        this.login = login;
        this.logoLeft = logoLeft;
        this.password = password;
        this.textView11 = textView11;
        this.rootLayout = closeLayout;
        this.imageView5 = imageView5;
        this.spaceBot22 = spaceBot22;
        this.spaceBot31 = spaceBot31;
        this.textView17 = textView17;
        this.userSpinner = validUntilSpinner;
        this.progressView = progressView;
    }

    /**
     * Implementations store the model, mark it dirty and request a rebind, so the views are
     * updated in a later binding pass rather than inside this call.
     */
    public abstract void setViewModel(CustomLoginViewModel viewModel);
}
