/*
 * Abstract base that holds the close icon, the reset button and the view model slot for a
 * forgot-PIN binding; the subclass fills them and implements setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import app.viewmodel.ForgotPinViewModel;

/**
 * Base of the forgot-PIN binding.
 */
public abstract class ForgotPinFragmentBinding extends ViewDataBinding {

    public final ImageView closeButton;
    public final Button resetPinButton;
    @Nullable
    public ForgotPinViewModel viewModel;

    /**
     * localFieldCount goes to ViewDataBinding as the number of observed fields the subclass uses.
     */
    public ForgotPinFragmentBinding(Object bindingComponent, View root, int localFieldCount, ImageView closeBtn, Button resetPinBtn) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeBtn;
        this.resetPinButton = resetPinBtn;
    }

    public abstract void setViewModel(@Nullable ForgotPinViewModel viewModel);
}
