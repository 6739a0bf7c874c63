/*
 * Holds an OTP string and its additional-data map, both checked for null on construction, plus a
 * LiveData that carries Event-wrapped integer results to observers.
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
public final class OtpDataViewModel extends ViewModel {
  public final String otp;

  /**
   * The map passed in is stored as given, so later changes the caller makes show through here.
   */
  public final HashMap<String, String> additionalData;

  public final MutableLiveData<Event<Integer>> result;

  public OtpDataViewModel(String otp, HashMap<String, String> additionalData, String referrer) {
    super();
    Intrinsics.checkNotNullParameter(otp, "otp");
    Intrinsics.checkNotNullParameter(additionalData, "additionalData");
    Intrinsics.checkNotNullParameter(referrer, "referrer");
    this.otp = otp;
    this.additionalData = additionalData;
    result = new MutableLiveData();
  }
}
