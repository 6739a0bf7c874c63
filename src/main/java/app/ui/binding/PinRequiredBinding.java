/*
 * Holds the transaction PIN screen's views and its UserCredentialViewModel for a concrete
 * subclass. The subclass resolves the views, passes them in a fixed order and implements
 * setViewModel. The constructor forwards the first three arguments to ViewDataBinding and keeps
 * the selected views in final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.viewmodel.UserCredentialViewModel;

/**
 * Base of the transaction PIN binding. Views arrive in the subclass's cast order; the ones the
 * binding and PinRequiredFragment use are kept.
 */
public abstract class PinRequiredBinding extends ViewDataBinding {

    /**
     * Each field is assigned once in the constructor.
     */
    public final Button submitButton;
    public final Button cancelButton;
    public final ImageView lockIcon;
    public final TextInputEditText pinInput;
    public final ImageView backIcon;
    public final Space pinSpacer;
    public final ProgressBar progressBar;
    public final TextView timerText;
    public final TextView errorText;
    /**
     * Written by the subclass's setViewModel and null before that.
     */
    @Nullable
    public UserCredentialViewModel viewModel;

    /**
     * Stored under other names: acceptBtn becomes submitButton, imageView becomes lockIcon, pinEt
     * becomes pinInput, showFpButton becomes backIcon, space becomes pinSpacer, timerProgressbar
     * becomes progressBar, timerTv becomes timerText and transPinErrorTv becomes errorText.
     */
    public PinRequiredBinding(Object bindingComponent, View root, int localFieldCount, Button acceptBtn, Button cancelBtn, ImageView imageView, TextInputEditText pinEt, ImageView showFpButton, Space space, TextInputLayout textInputLayout, TextView textView23, TextView textView24, TextView textView26, TextView textView27, ProgressBar timerProgressbar, TextView timerTv, TextView transPinErrorTv, View view11) {
        super(bindingComponent, root, localFieldCount);
        this.submitButton = acceptBtn;
        this.cancelButton = cancelBtn;
        this.lockIcon = imageView;
        this.pinInput = pinEt;
        this.backIcon = showFpButton;
        this.pinSpacer = space;
        this.progressBar = timerProgressbar;
        this.timerText = timerTv;
        this.errorText = transPinErrorTv;
    }

    public abstract void setViewModel(@Nullable UserCredentialViewModel viewModel);
}
