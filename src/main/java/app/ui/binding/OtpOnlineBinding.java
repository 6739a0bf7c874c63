/*
 * Holds the views of the online OTP screen and its OtpStateViewModel for a concrete subclass. The
 * subclass resolves the views, passes them in by position and implements setViewModel. The
 * constructor only forwards the first three arguments to ViewDataBinding and keeps each view in a
 * final field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import app.viewmodel.OtpStateViewModel;

/**
 * Base of the online OTP binding; OtpOnlineFragment sets the texts, colours and timer.
 */
public abstract class OtpOnlineBinding extends ViewDataBinding {

    /**
     * Assigned once in the constructor; the subclass clears tags and attaches listeners on these
     * after super returns.
     */
    public final ImageView closeIcon;
    public final TextView otpTv;
    public final TextView regenerateButton;
    public final ImageView regenerateIcon;
    public final ImageView copyIcon;
    public final ProgressBar timerProgress;
    public final View otpBackground;
    public final TextView captionTv;
    public final TextView remainingTimeTv;
    public final TextView hintTv;
    public final LinearLayout copiedLabel;
    @Nullable
    public OtpStateViewModel viewModel;

    /**
     * Parameters are stored under other names: newRegenBtn becomes regenerateButton, view10
     * becomes otpBackground, tokenTitleTv becomes captionTv, timerTextTv becomes remainingTimeTv,
     * remainingTimeTitleTv becomes hintTv and tanCopyLinLay becomes copiedLabel. Keep the order in
     * step with the subclass's casts.
     */
    public OtpOnlineBinding(Object bindingComponent, View root, int localFieldCount, ImageView closeIv, TextView otpTv, TextView newRegenBtn, ImageView newRegenIv, ImageView copyTanIv, ProgressBar progressBar, View view10, TextView tokenTitleTv, TextView timerTextTv, TextView remainingTimeTitleTv, LinearLayout tanCopyLinLay) {
        super(bindingComponent, root, localFieldCount);
        this.closeIcon = closeIv;
        this.otpTv = otpTv;
        this.regenerateButton = newRegenBtn;
        this.regenerateIcon = newRegenIv;
        this.copyIcon = copyTanIv;
        this.timerProgress = progressBar;
        this.otpBackground = view10;
        this.captionTv = tokenTitleTv;
        this.remainingTimeTv = timerTextTv;
        this.hintTv = remainingTimeTitleTv;
        this.copiedLabel = tanCopyLinLay;
    }

    public abstract void setViewModel(@Nullable OtpStateViewModel viewModel);
}
