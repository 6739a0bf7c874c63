/*
 * Abstract binding base for a list screen with loading, empty and message states. The subclass
 * passes nine views, seven of which are kept as public final fields, and binds a
 * DisplayDataViewModel.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.DisplayDataViewModel;

public abstract class ListBaseBinding extends ViewDataBinding {



    /**
     * Null until a subclass's setViewModel assigns it.
     */
    public DisplayDataViewModel viewModel;
    /**
     * Views are assigned by position: button3 becomes retryButton, button4 becomes cancelButton,
     * and message1 and message2 become the title and subtitle.
     */
    public ListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        ,Button button3
        ,Button button4
        ,TextView emptyText
        ,RecyclerView itemList
        ,TextView linkText
        ,ProgressBar loadingBar
        ,TextView message1
        ,TextView message2
        ,View spacingView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.retryButton = button3;
        this.cancelButton = button4;
        this.emptyText = emptyText;
        this.itemList = itemList;
        this.loadingBar = loadingBar;
        this.titleText = message1;
        this.subtitleText = message2;
    }
/**
 * Each subclass supplies how the model is applied.
 */
public abstract void setViewModel(DisplayDataViewModel viewModel) ;
    public final Button retryButton;
    public final Button cancelButton;
    public final TextView emptyText;
    public final RecyclerView itemList;
    public final ProgressBar loadingBar;
    public final TextView titleText;
    public final TextView subtitleText;
}
