/*
 * Holds the header views that a subclass binds, together with a TextInputViewModel. Of the
 * constructor's view parameters, only the icon image, logo image and title text view are kept as
 * fields. setViewModel is left abstract.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.TextInputViewModel;

public abstract class HeaderBindingBase extends ViewDataBinding
{
    public final ImageView iconImage;
    public final ImageView logoImage;
    public final TextView titleText;
    public TextInputViewModel viewModel;
    
    public HeaderBindingBase(final Object bindingComponent, final View rootView, final int localFieldCount, final ImageView iconImage, final ImageView logoImage, final TextView textView, final TextView textView2, final TextView textView3, final TextView titleText, final TextView textView4, final View touchAreaView, final View touchAreaView2) {
        super(bindingComponent, rootView, localFieldCount);
        this.iconImage = iconImage;
        this.logoImage = logoImage;
        this.titleText = titleText;
    }

    public abstract void setViewModel(TextInputViewModel mViewModel);
}
