/*
 * Receives every view of the app-to-app OTP layout in the constructor and keeps a subset as public
 * fields under its own names. The view model is stored and bound by the subclass through
 * setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.OtpViewModel;

/**
 * Base of the app-to-app OTP binding. Views arrive in the subclass's cast order; the ones the
 * binding and OtpFragment use are kept.
 */
public abstract class AcceptedStatusBindingBase extends ViewDataBinding {

    public final Button reloadButton;
    public final Button confirmButton;
    public final Group resultLayout;
    public final ImageView cancelButton;
    public final Button detailsButton;
    public final TextView otpText;
    public final ProgressBar progressBar;
    public final TextView statusText;
    public final TextView timerText;
    public final Group timerLayout;
    /**
     * Null until setViewModel is called.
     */
    @Nullable
    public OtpViewModel viewModel;

    /**
     * The parameter order must match the subclass's casts; fields take new names, for example
     * declineBtn becomes detailsButton, acceptedTimeTv becomes statusText, waitingGroup becomes
     * timerLayout and acceptedGroup becomes resultLayout.
     */
    public AcceptedStatusBindingBase(Object bindingComponent, View root, int localFieldCount, Button acceptBtn, Group acceptedGroup, TextView acceptedTimeTv, ImageView closeBtn, Button declineBtn, ImageView imageView17, TextView launchStatusTv, TextView otpTv, ProgressBar progressBar2, ScrollView scrollView5, TextView textView66, TextView textView67, TextView textView68, TextView textView69, TextView textView72, TextView timerTv, View view32, Group waitingGroup) {
        super(bindingComponent, root, localFieldCount);
        this.reloadButton = acceptBtn;
        this.confirmButton = acceptBtn;
        this.resultLayout = acceptedGroup;
        this.cancelButton = closeBtn;
        this.detailsButton = declineBtn;
        this.otpText = otpTv;
        this.progressBar = progressBar2;
        this.statusText = acceptedTimeTv;
        this.timerText = timerTv;
        this.timerLayout = waitingGroup;
    }

    public abstract void setViewModel(@Nullable OtpViewModel viewModel);
}
