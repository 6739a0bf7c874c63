/*
 * Holds the views of a transaction list layout and the DisplayTextViewModel slot that
 * TransListBinding fills and reads. It stores references only and leaves setViewModel to the
 * subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.viewmodel.DisplayTextViewModel;

public abstract class WaitingBindingBase extends ViewDataBinding {

    @NonNull
    public final Button btnFourth;
    @NonNull
    public final TextView pinTv;
    @NonNull
    public final Button btnSecond;
    @NonNull
    public final TextView pinTextView;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView secondsText;
    @NonNull
    public final TextView seconds5;
    @NonNull
    public final TextView sendTv;
    @NonNull
    public final RecyclerView transList;
    @Nullable
    public DisplayTextViewModel viewModel;

    /**
     * Takes fifteen views and stores nine, some under other names: pushTimerText is kept as
     * secondsText and progressBar3 as progressBar. localFieldCount goes to ViewDataBinding, and
     * TransListBinding passes 0.
     */
    public WaitingBindingBase(Object bindingComponent, View root, int localFieldCount, Button btnFourth, Group cancelGroup, TextView pinTv, ImageView closeBtn, Button btnSecond, TextView pinTextView, ProgressBar progressBar3, TextView pushTimerText, TextView seconds, TextView subTitle, TextView seconds5, TextView sendTv, RecyclerView transList, View view32, Group waitingGroup) {
        super(bindingComponent, root, localFieldCount);
        this.btnFourth = btnFourth;
        this.pinTv = pinTv;
        this.btnSecond = btnSecond;
        this.pinTextView = pinTextView;
        this.progressBar = progressBar3;
        this.secondsText = pushTimerText;
        this.seconds5 = seconds5;
        this.sendTv = sendTv;
        this.transList = transList;
    }

    public abstract void setViewModel(@Nullable DisplayTextViewModel viewModel);
}
