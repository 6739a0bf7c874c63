/*
 * Holds the close and menu icons, the two texts, the WebView and the progress bar of the info
 * page, together with the ServiceClientViewModel slot. A concrete binding supplies the views and
 * implements setWebViewModel to fill that slot.
 */
package app.ui.binding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import app.viewmodel.ServiceClientViewModel;

/**
 * Base of the info web-page binding; ViewInfoFragment sets webViewModel.
 */
public abstract class ViewInfoWebBinding extends ViewDataBinding {

    public final ImageView closeButton;
    public final ImageView menuIcon;
    public final TextView titleText;
    public final TextView headerText;
    public final WebView webView;
    public final ProgressBar progressBar;
    @Nullable
    public ServiceClientViewModel webViewModel;

    public ViewInfoWebBinding(Object bindingComponent, View root, int localFieldCount, ImageView closeBtn, ImageView menuIv, TextView titleTv, TextView headerTv, WebView webView, ProgressBar progressBar) {
        // Passes localFieldCount to ViewDataBinding, which sizes its observed-field slots from it;
        // the views are stored as given, in parameter order.
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeBtn;
        this.menuIcon = menuIv;
        this.titleText = titleTv;
        this.headerText = headerTv;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    public abstract void setWebViewModel(@Nullable ServiceClientViewModel webViewModel);
}
