/*
 * Abstract binding base that keeps the about-us close icon and title text and leaves setViewModel
 * to the subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import app.viewmodel.TitleViewModel;

/**
 * Base of the about-us binding.
 */
public abstract class AboutUsBinding extends ViewDataBinding {

    public final ImageView closeIcon;
    public final TextView titleText;
    /**
     * Stays null until a view model is set.
     */
    @Nullable
    public TitleViewModel viewModel;

    /**
     * Stores the views under new names: closeTemplateIv becomes closeIcon and titleTv becomes
     * titleText.
     */
    public AboutUsBinding(Object bindingComponent, View root, int localFieldCount, ImageView closeTemplateIv, TextView titleTv) {
        super(bindingComponent, root, localFieldCount);
        this.closeIcon = closeTemplateIv;
        this.titleText = titleTv;
    }

    public abstract void setViewModel(@Nullable TitleViewModel viewModel);
}
