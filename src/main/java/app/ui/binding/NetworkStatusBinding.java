/*
 * Declares the views of the network status layout and a LoginTypeViewModel slot for a subclass to
 * bind. The constructor receives twelve views from the subclass and keeps seven of them as final
 * fields, including the retry and close buttons and the lock icon with its spacer.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.LoginTypeViewModel;
import com.google.android.material.button.MaterialButton;

public abstract class NetworkStatusBinding extends ViewDataBinding {
    public final ImageView imageView13;

    public final ImageView lockIcon;

    public final ImageView networkIcon;

    public final ConstraintLayout networkLayout;

    public final MaterialButton retryButton;

    public final MaterialButton closeButton;

    public final Space lockSpace;

    /**
     * Assigned by setViewModel in the subclass, whose click listeners forward to this model's
     * loadState.
     */
    public LoginTypeViewModel mViewModel;

    public NetworkStatusBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView13, ImageView lockIcon, ImageView networkIcon, TextView messageTv, ConstraintLayout networkLayout, MaterialButton retryButton, RelativeLayout relLay, MaterialButton closeButton, Space lockSpace, ImageView statusIv, TextView textView16, TextView titleTv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView13 = imageView13;
        this.lockIcon = lockIcon;
        this.networkIcon = networkIcon;
        this.networkLayout = networkLayout;
        this.retryButton = retryButton;
        this.closeButton = closeButton;
        this.lockSpace = lockSpace;
    }

    /**
     * Implementations store the model and request a rebind that reattaches the click listeners.
     */
    public abstract void setViewModel(LoginTypeViewModel viewModel);
}
