/*
 * Declares the views of a layout with a progress bar and two buttons, plus a DisplayDataViewModel2
 * slot that a subclass binds. The constructor receives thirteen views and keeps seven of them as
 * final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.DisplayDataViewModel2;

public abstract class ProgressButtonBinding extends ViewDataBinding {
    public final Button actionButton;

    public final TextView dateText;

    public final Button secondaryButton;

    public final ProgressBar progressBar;

    public final TextView secondsText;

    public final TextView detailText;

    public final TextView remainingText;

    public DisplayDataViewModel2 viewModel;

    /**
     * Field names differ from argument names: titleText is stored as dateText, statusText as
     * secondsText and timeText as remainingText, so callers must pass the views by argument
     * position.
     */
    public ProgressButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, Button actionButton, Group content, TextView titleText, ImageView illust, Button secondaryButton, ProgressBar progressBar, TextView statusText, TextView detailText, TextView subTitleText, TextView timeText, TextView titleText2, View view22, Group waiting) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.dateText = titleText;
        this.secondaryButton = secondaryButton;
        this.progressBar = progressBar;
        this.secondsText = statusText;
        this.detailText = detailText;
        this.remainingText = timeText;
    }

    public abstract void setViewModel(DisplayDataViewModel2 viewModel);
}
