/*
 * Holds the info screen's close icon, recycler view and back icon, along with the ResultViewModel
 * that a subclass binds. The title text and touch-area view passed to the constructor are not
 * kept, and InfoBinding supplies setViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.activation.ResultViewModel;

public abstract class InfoBindingBase extends ViewDataBinding
{
    public final ImageView closeIcon;
    public final RecyclerView infoRecycler;
    public final ImageView backIcon;
    public ResultViewModel viewModel;
    
    public InfoBindingBase(final Object bindingComponent, final View rootView, final int localFieldCount, final ImageView closeIcon, final RecyclerView infoRecycler, final ImageView backIcon, final TextView titleText, final View touchAreaView) {
        super(bindingComponent, rootView, localFieldCount);
        this.closeIcon = closeIcon;
        this.infoRecycler = infoRecycler;
        this.backIcon = backIcon;
    }
    
    public abstract void setViewModel(final ResultViewModel viewModel);
}
