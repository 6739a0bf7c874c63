/*
 * Holds the view references and the TransactionViewModel used by OTP screen bindings such as
 * OtpBinding2. The constructor receives 18 views but keeps only seven as fields, so the others are
 * not reachable through this class. setViewModel is left to subclasses; OtpBinding2 stores the
 * model in viewModel and schedules a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.TransactionViewModel;

public abstract class OtpBindingBase extends ViewDataBinding {

    public final android.widget.Button acceptButton;
    public final android.widget.ImageView backIcon;
    public final android.widget.Button cancelButton;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.TextView otpLabel;
    public final android.widget.TextView otpText;
    public final android.widget.TextView timerLabel;
    /**
     * Null until setViewModel is called; OtpBinding2's executeBindings and text watcher both read
     * it.
     */
    public TransactionViewModel viewModel;

    public OtpBindingBase(Object bindingComponent, View root, int localFieldCount, Button acceptButton, Group acceptedGroup, TextView acceptedTimeTv, ImageView backIcon, Button cancelButton, ImageView imageView17, TextView launchStatusTv, TextView otpTv, ProgressBar progressBar, ScrollView scrollView5, TextView textView66, TextView otpText, TextView textView68, TextView textView69, TextView textView72, TextView timerTv, View view32, Group waitingGroup) {
        super(bindingComponent, root, localFieldCount);
        this.acceptButton = acceptButton;
        this.backIcon = backIcon;
        this.cancelButton = cancelButton;
        this.progressBar = progressBar;
        // otpLabel is filled from the textView66 parameter, and timerLabel from timerTv.
        this.otpLabel = textView66;
        this.otpText = otpText;
        this.timerLabel = timerTv;
    }

    public abstract void setViewModel(TransactionViewModel transactionViewModel);
}
