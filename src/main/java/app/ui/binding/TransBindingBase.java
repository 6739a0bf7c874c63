/*
 * Holds references to the views of a code-copy layout, plus the OtpDataViewModel slot that
 * TanCopyBinding fills and reads. It stores references only; the subclass chooses which views get
 * listeners.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.OtpDataViewModel;

public abstract class TransBindingBase extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView bdeOneTypeTv;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final TextView bdeTwoType;
    @NonNull
    public final ImageView copyHint;
    @NonNull
    public final ImageView copyIcon;
    @NonNull
    public final TextView orderTypeTv;
    @NonNull
    public final TextView codeText;
    @NonNull
    public final TextView separatorView;
    @NonNull
    public final LinearLayout copyLayout;
    @NonNull
    public final ProgressBar progressBar;
    /**
     * Null until setViewModel runs, and TanCopyBinding checks it before building listeners.
     */
    @Nullable
    public OtpDataViewModel viewModel;

    /**
     * Takes twenty views but stores eleven, some under other names: bdeOneCodeTv goes to
     * titleText, bdeTwoCodeTv to secondaryText and secondsTv to separatorView. intantsCount is
     * passed to ViewDataBinding as the observed field count, and TanCopyBinding passes 0.
     */
    public TransBindingBase(Object bindingComponent, View root, int intantsCount, TextView bdeOneCodeTv, TextView bdeOneTypeTv, TextView bdeTwoCodeTv, TextView bdeTwoType, ImageView copyHint, ImageView copyIcon, ImageView imageArrow, TextView orderTypeTv, TextView codeText, TextView secondsTv, TextView tanCopiedTv, LinearLayout tanCopyLinLay, TextView textView28, TextView textView65, TextView textView71, TextView textView73, ProgressBar timerProgressBar, TextView titleTv, View view12, View view9) {
        super(bindingComponent, root, intantsCount);
        this.titleText = bdeOneCodeTv;
        this.bdeOneTypeTv = bdeOneTypeTv;
        this.secondaryText = bdeTwoCodeTv;
        this.bdeTwoType = bdeTwoType;
        this.copyHint = copyHint;
        this.copyIcon = copyIcon;
        this.orderTypeTv = orderTypeTv;
        this.codeText = codeText;
        this.separatorView = secondsTv;
        this.copyLayout = tanCopyLinLay;
        this.progressBar = timerProgressBar;
    }

    public abstract void setViewModel(@Nullable OtpDataViewModel viewModel);
}
