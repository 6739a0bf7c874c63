/*
 * Holds the accept-request views and the TransactionHeaderViewModel that a subclass binds. The
 * constructor passes the binding component, root and local field count on to ViewDataBinding and
 * keeps seven of its views as fields. AcceptRequestBinding implements setViewModel by storing the
 * model in viewModel and requesting a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.TransactionHeaderViewModel;

public abstract class AcceptRequestBindingBase extends ViewDataBinding
{
    public final Button acceptButton;
    public final Button declineButton;
    public final ProgressBar progressBar;
    public final TextView titleText;
    public final TextView inputField;
    public final TextView acceptedTimeText;
    public final TextView secondsText;
    public TransactionHeaderViewModel viewModel;
    
    /**
     * The second text-view parameter, not the first, becomes inputField. The two groups, the image
     * view, the timer text and the touch-area view are accepted but not kept.
     */
    public AcceptRequestBindingBase(final Object bindingComponent, final View rootView, final int localFieldCount, final Button acceptButton, final Group group, final TextView inputField, final ImageView imageView, final Button declineButton, final ProgressBar progressBar, final TextView titleText, final TextView inputField2, final TextView timerText, final TextView acceptedTimeText, final TextView secondsText, final View touchAreaView, final Group group2) {
        super(bindingComponent, rootView, localFieldCount);
        this.acceptButton = acceptButton;
        this.declineButton = declineButton;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.inputField = inputField2;
        this.acceptedTimeText = acceptedTimeText;
        this.secondsText = secondsText;
    }
    
    public abstract void setViewModel(final TransactionHeaderViewModel viewModel);
}
