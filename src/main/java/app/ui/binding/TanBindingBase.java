/*
 * Keeps the view references and the OtpViewModel2 that TanBinding reads and writes. The
 * constructor takes 17 views and stores 12 of them; setViewModel is left to TanBinding, which
 * assigns viewModel and schedules a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.viewmodel.OtpViewModel2;

public abstract class TanBindingBase extends ViewDataBinding {

    public final android.widget.ImageView backIcon;
    public final android.widget.ImageView copyIcon;
    public final android.widget.ImageView refreshIcon;
    public final android.widget.TextView tanLabel;
    public final android.widget.ImageView infoIcon;
    public final android.widget.TextView remainingTimeLabel;
    public final android.widget.ProgressBar progressBar;
    public final android.widget.TextView tanText;
    public final android.widget.LinearLayout copyContainer;
    public final android.widget.TextView timerText;
    public final android.widget.TextView titleText;
    public final android.view.View dividerView;
    /**
     * Null until setViewModel is called; TanBinding's executeBindings reads it to decide whether
     * listeners are attached.
     */
    public OtpViewModel2 viewModel;

    public TanBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView backIcon, ImageView copyIcon, ImageView imageArrow, ImageView refreshIcon, TextView tanLabel, ImageView infoIcon, TextView remainingTimeLabel, ProgressBar progressBar, TextView remainingTimeTitleTv, TextView tanCopiedTv, LinearLayout tanCopyLinLay, TextView textView18, TextView textView19, TextView timerTextTv, TextView tokenTitleTv, View view10, View view8) {
        super(bindingComponent, root, localFieldCount);
        this.backIcon = backIcon;
        this.copyIcon = copyIcon;
        this.refreshIcon = refreshIcon;
        this.tanLabel = tanLabel;
        this.infoIcon = infoIcon;
        this.remainingTimeLabel = remainingTimeLabel;
        this.progressBar = progressBar;
        // Several fields are stored under names unlike their parameters: tanText from
        // remainingTimeTitleTv, copyContainer from tanCopyLinLay, timerText from timerTextTv,
        // titleText from tokenTitleTv and dividerView from view10.
        this.tanText = remainingTimeTitleTv;
        this.copyContainer = tanCopyLinLay;
        this.timerText = timerTextTv;
        this.titleText = tokenTitleTv;
        this.dividerView = view10;
    }

    public abstract void setViewModel(OtpViewModel2 otpViewModel);
}
