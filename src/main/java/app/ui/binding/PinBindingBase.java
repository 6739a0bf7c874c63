/*
 * Holds the views of a PIN entry layout and the UserAliasViewModel slot for a concrete binding. It
 * only stores references, and setViewModel is left to the subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.viewmodel.UserAliasViewModel;

public abstract class PinBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final TextView timerText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextInputEditText pinInput;
    @NonNull
    public final View pinDivider;
    @Nullable
    public UserAliasViewModel viewModel;

    /**
     * Nine of the twelve views passed in are stored, some under different names: backIcon becomes
     * iconImage, cancelButton becomes submitButton, pinFingerIcon becomes closeImage and timerView
     * becomes hintText. Callers must follow the parameter order, not the field names.
     * localFieldCount goes to ViewDataBinding as the number of observed fields.
     */
    public PinBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView backIcon, Button cancelButton, ImageView pinFingerIcon, ConstraintLayout mainBckgrnd, TextView pinTextView, TextView payee, TextView subTitle, TextView timerView, TextInputEditText pinInput, TextInputLayout pinInputLayout, View pinDivider, View cl_pin_view) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = backIcon;
        this.submitButton = cancelButton;
        this.closeImage = pinFingerIcon;
        this.titleText = pinTextView;
        this.messageText = payee;
        this.timerText = subTitle;
        this.hintText = timerView;
        this.pinInput = pinInput;
        this.pinDivider = pinDivider;
    }

    public abstract void setViewModel(@Nullable UserAliasViewModel viewModel);
}
