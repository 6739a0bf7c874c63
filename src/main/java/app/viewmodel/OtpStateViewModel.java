/*
 * Keeps the OTP string, its digit count and the starting OTP and PIN enabled flags, next to
 * mutable current flags that start equal to them. The final flags keep the starting state, and
 * results go out as Event-wrapped integers through LiveData.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;

import kotlin.jvm.internal.Intrinsics;

/**
 * Data model that holds the current value of "OTP enabled" state.
 */
public final class OtpStateViewModel extends ViewModel {
  public final String otp;

  public final int digits;

  public final boolean otpEnabled;

  public final boolean pinEnabled;

  /**
   * Starts equal to otpEnabled; only this copy changes, while the final flag keeps the value
   * given.
   */
  public boolean currentOtpEnabled;

  public boolean currentPinEnabled;

  public MutableLiveData<Event<Integer>> resultLiveData;

  public OtpStateViewModel(String otp, int digits, boolean otpEnabled, boolean pinEnabled) {
    super();
    Intrinsics.checkNotNullParameter(otp, "otp");
    this.otp = otp;
    this.digits = digits;
    this.otpEnabled = otpEnabled;
    this.pinEnabled = pinEnabled;
    currentOtpEnabled = otpEnabled;
    currentPinEnabled = pinEnabled;
    resultLiveData = new MutableLiveData
            <
                    Event
                    <
                            java.lang.Integer
                            >>();
  }
}
