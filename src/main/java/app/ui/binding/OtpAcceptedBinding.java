/*
 * Holds the views of the accepted-OTP screen and its OtpWithDataViewModel for a concrete binding
 * subclass, which resolves the views and passes them in. The constructor forwards the binding
 * component, root and local field count to ViewDataBinding and keeps each view in a final field.
 * Storing the model and scheduling a rebind are left to the subclass's setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import app.viewmodel.OtpWithDataViewModel;

/**
 * Base of the accepted-OTP binding; OtpAcceptedFragment sets the texts and the timer.
 */
public abstract class OtpAcceptedBinding extends ViewDataBinding {

    /**
     * Set once by the constructor; a subclass reads these after super returns, for example to
     * attach click listeners or clear tags.
     */
    public final ImageView closeButton;
    public final Button statusButton;
    public final Button declineButton;
    public final TextView otpText;
    public final TextView orderTypeText;
    public final TextView bde1TypeText;
    public final TextView bde1Text;
    public final TextView bde2TypeText;
    public final TextView bde2Text;
    public final ProgressBar timerProgressBar;
    public final TextView remainingTimeText;
    public final TextView acceptedAtText;
    public final Group acceptedLayout;
    public final Group pendingLayout;
    /**
     * Written by the subclass's setViewModel and null until that call.
     */
    @Nullable
    public OtpWithDataViewModel viewModel;

    /**
     * Some parameters are stored under other names: acceptBtn becomes statusButton, timerTv
     * becomes remainingTimeText, acceptedTimeTv becomes acceptedAtText, acceptedGroup becomes
     * acceptedLayout and waitingGroup becomes pendingLayout. The subclass passes views by
     * position, so the parameter order must match its casts.
     */
    public OtpAcceptedBinding(Object bindingComponent, View root, int localFieldCount, ImageView closeBtn, Button acceptBtn, Button declineBtn, TextView otpTv, TextView orderTypeTv, TextView bdeOneTypeTv, TextView bdeOneCodeTv, TextView bdeTwoType, TextView bdeTwoCodeTv, ProgressBar timerProgressBar, TextView timerTv, TextView acceptedTimeTv, Group acceptedGroup, Group waitingGroup) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeBtn;
        this.statusButton = acceptBtn;
        this.declineButton = declineBtn;
        this.otpText = otpTv;
        this.orderTypeText = orderTypeTv;
        this.bde1TypeText = bdeOneTypeTv;
        this.bde1Text = bdeOneCodeTv;
        this.bde2TypeText = bdeTwoType;
        this.bde2Text = bdeTwoCodeTv;
        this.timerProgressBar = timerProgressBar;
        this.remainingTimeText = timerTv;
        this.acceptedAtText = acceptedTimeTv;
        this.acceptedLayout = acceptedGroup;
        this.pendingLayout = waitingGroup;
    }

    public abstract void setViewModel(@Nullable OtpWithDataViewModel viewModel);
}
