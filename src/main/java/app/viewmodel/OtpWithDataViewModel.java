/*
 * Stores an OTP string, its additional-data map and a referrer, each rejected with an exception if
 * null, and exposes a LiveData through which Event-wrapped integer results reach observers.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * Data model with the new values for "OTP using additional data".
 */
public final class OtpWithDataViewModel extends ViewModel {
  public final String otp;

  /**
   * Holds the caller's map itself, not a copy, so changes made through either reference are
   * shared.
   */
  public final HashMap<String, String> additionalData;

  public final String referrer;

  public final MutableLiveData<Event<Integer>> result;

  public OtpWithDataViewModel(String otp, HashMap<String, String> additionalData, String referrer) {
    super();
    Intrinsics.checkNotNullParameter(otp, "otp");
    Intrinsics.checkNotNullParameter(additionalData, "additionalData");
    Intrinsics.checkNotNullParameter(referrer, "referrer");
    this.otp = otp;
    this.additionalData = additionalData;
    this.referrer = referrer;
    result = new MutableLiveData
            <
                    Event
                            <
                              java.lang.Integer
                            >>();
  }
}
