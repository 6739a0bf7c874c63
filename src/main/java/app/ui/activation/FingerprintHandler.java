/*
 * Receives the biometric authenticator's callbacks for CustomLoginFragment and turns each outcome
 * into fragment state changes, repository updates and error popups. A success hands the returned
 * characters to the fragment's password login. Errors are sorted by integer code: some codes are
 * ignored, and others change the stored failed-attempt count through coroutines launched on
 * GlobalScope. Those coroutines are not awaited, so repository writes and the popups shown here
 * run concurrently. Each popup gets a listener that, among other things, hides the progress view
 * when tapped.
 */
package app.ui.activation;

import android.view.View;
import com.selrira.consors.R;
import com.selrira.consors.utils.InfoUtil;

import app.config2.LanguageConfig;
import app.otp.timer.MessageType;
import app.otp.timer.PopupEvent;
import app.ui.binding.LoginFormBinding3;
import biometric.auth.BiometricAuth;
import kotlin.ResultKt;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.GlobalScope;

public final class FingerprintHandler implements BiometricAuth.AuthCallback {
    public final CustomLoginFragment fragment;

    public FingerprintHandler(CustomLoginFragment customLoginFragment) {
        this.fragment = customLoginFragment;
    }

    @Override
    public void onFailure(String str) {
    }

    @Override
    public void onSuccess(char[] cArr) {
        CustomLoginFragment customLoginFragment = this.fragment;
        customLoginFragment.authInProgress = true;
        // A null view model raises a NullPointerException before any login is attempted.
        if (this.fragment.getLoginViewModel() == null) {
            throw null;
        }
        this.fragment.loginWithPassword(cArr);
    }

    @Override
    public void onError(int i, CharSequence charSequence) {
        // These three codes return without touching the progress view, the flags or the stored
        // count.
        if (i == 3 || i == 5 || i == 13) {
            return;
        }
        if (i == 7) {
            CustomLoginFragment customLoginFragment = this.fragment;
            // canAttemptLogin is cleared before the coroutine starts, so it is already false while
            // AuthErrorCoroutine reads the count.
            customLoginFragment.canAttemptLogin = false;
            kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new AuthErrorCoroutine(customLoginFragment, null));
            return;
        }
        switch (i) {
            case 9: {
                // Sets the stored count to 5 without waiting; the flag updates and popup below
                // follow immediately.
                kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ErrorLogCoroutine(this.fragment, null));
                CustomLoginFragment customLoginFragment = this.fragment;
                customLoginFragment.authInProgress = true;
                // This is the same static flag that UnlockTask sets after its delay.
                LanguageConfig.enabled = true;
                LoginFormBinding3 loginFormBinding3 = customLoginFragment.binding;
                if (loginFormBinding3 != null) {
                    loginFormBinding3.progressView.setVisibility(View.GONE);
                    // The progress view is hidden before the permanent-lock popup appears, and
                    // DismissListener closes the popup and hides the view again.
                    InfoUtil.INSTANCE.show(this.fragment.requireContext(), new PopupEvent.ShowPopup(this.fragment.getContext().getResources().getString(R.string.title_fingerprint_failed), this.fragment.getContext().getResources().getString(R.string.err_fingerprint_permanently_locked), MessageType.ERROR, this.fragment.getContext().getResources().getString(R.string.pop_up_error_positive_button), new DismissListener(customLoginFragment)));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            case 10:
                return;
            case 11:
                // This branch shows its popup without first hiding the progress view.
                // RetryClickListener resets the view model state and hides the view on tap.
                InfoUtil.INSTANCE.show(this.fragment.requireContext(), new PopupEvent.ShowPopup(this.fragment.getContext().getResources().getString(R.string.pop_up_common_error_title), this.fragment.getContext().getResources().getString(R.string.pop_up_error_fp_modified), MessageType.ERROR, this.fragment.getContext().getResources().getString(R.string.pop_up_error_positive_button), new RetryClickListener(this.fragment)));
                return;
            case 14:
            case 15: {
                // Both codes only hide the progress view, with no popup and no count change.
                LoginFormBinding3 loginFormBinding3 = this.fragment.binding;
                if (loginFormBinding3 != null) {
                    loginFormBinding3.progressView.setVisibility(View.GONE);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            default: {
                // Any code not matched above, for example 1, adds one to the stored count and
                // shows the too-many-attempts popup.
                kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ClearCoroutine(this.fragment, null));
                LoginFormBinding3 loginFormBinding32 = this.fragment.binding;
                if (loginFormBinding32 != null) {
                    loginFormBinding32.progressView.setVisibility(View.GONE);
                    // Uses requireActivity() as the popup context, where the other branches use
                    // requireContext().
                    InfoUtil.INSTANCE.show(this.fragment.requireActivity(), new PopupEvent.ShowPopup(this.fragment.getContext().getResources().getString(R.string.title_fingerprint_failed), this.fragment.getContext().getResources().getString(R.string.err_too_many_attempts), MessageType.ERROR, this.fragment.getContext().getResources().getString(R.string.pop_up_error_positive_button), new TooManyAttemptsDismissListener(this.fragment)));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        }
    }

    @Override
    public void onAuthenticationFailed() {
        // Each failed match adds one to the stored count asynchronously, with no view change here.
        kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new AuthFailedCoroutine(this.fragment, null));
    }

    @Override
    public void onKeyInvalidated() {
        // Shows the same texts as the code-11 popup, but ResetClickListener handles the tap.
        InfoUtil.INSTANCE.show(this.fragment.requireContext(), new PopupEvent.ShowPopup(this.fragment.getContext().getResources().getString(R.string.pop_up_common_error_title), this.fragment.getContext().getResources().getString(R.string.pop_up_error_fp_modified), MessageType.ERROR, this.fragment.getContext().getResources().getString(R.string.pop_up_error_positive_button), new ResetClickListener(this.fragment)));
    }
}
