/*
 * Holds the seven views of a transaction screen and the TransactionDataViewModel slot that a
 * concrete binding fills. The subclass passes in the views it maps from the inflated layout and
 * implements setViewModel to store the model and schedule rebinding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import app.viewmodel.TransactionDataViewModel;

/**
 * Base of the transaction binding; TransactionFragment sets the texts, list and timer.
 */
public abstract class TransactionFragmentBinding extends ViewDataBinding {

    public final ImageView closeButton;
    public final Button acceptBtn;
    public final Button declineBtn;
    public final TextView titleText;
    public final RecyclerView recyclerView;
    public final ProgressBar progressBar;
    public final TextView timerText;
    /**
     * Written by the subclass's setViewModel and read during its binding pass. While it is null,
     * no click listener is attached.
     */
    @Nullable
    public TransactionDataViewModel viewModel;

    public TransactionFragmentBinding(Object bindingComponent, View root, int localFieldCount, ImageView closeBtn, Button acceptBtn, Button declineBtn, TextView titleTv, RecyclerView transRecyclerview, ProgressBar progressBar, TextView timerTv) {
        // localFieldCount sizes ViewDataBinding's slots for observed fields;
        // TransactionTypeTransactionFragmentBinding passes 0 because it observes nothing.
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeBtn;
        this.acceptBtn = acceptBtn;
        this.declineBtn = declineBtn;
        this.titleText = titleTv;
        this.recyclerView = transRecyclerview;
        this.progressBar = progressBar;
        this.timerText = timerTv;
    }

    public abstract void setViewModel(@Nullable TransactionDataViewModel viewModel);
}
