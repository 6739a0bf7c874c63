/*
 * Keeps an OTP, a nonce and a referrer, each required to be non-null and fixed at construction,
 * plus an integer error event stream for observers.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;

import kotlin.jvm.internal.Intrinsics;

public final class OtpViewModel extends ViewModel {
  public final MutableLiveData<Event<Integer>> errorEvent = new MutableLiveData<>();
  public final String nonce;
  public final String otp;
  public final String referrer;

  public OtpViewModel(String otp, String nonce, String referrer) {
    super();
    Intrinsics.checkNotNullParameter(otp, "otp");
    Intrinsics.checkNotNullParameter(nonce, "nonce");
    Intrinsics.checkNotNullParameter(referrer, "referrer");
    this.otp = otp;
    this.nonce = nonce;
    this.referrer = referrer;
  }
}
