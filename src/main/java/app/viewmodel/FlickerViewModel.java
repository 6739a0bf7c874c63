/*
 * Holds the parsed field map, an OTP, and flags for whether flicker data exists and is enabled,
 * plus a result event stream. Every required argument must be non-null.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;

import app.event.Event;

import kotlin.jvm.internal.Intrinsics;

public final class FlickerViewModel extends ViewModel {
  public final MutableLiveData<Event<Integer>> resultEvent = new MutableLiveData<>();
  public boolean flickerShown;
  public final boolean hasFlicker;

  public final boolean isFlickerEnabled;

  public final HashMap<String, String> flickerData;
  public final String otp;

  public FlickerViewModel(boolean hasFlicker, HashMap<String, String> flickerDataAsMap,
                          String formattedData, String otp, boolean isFlickerEnabled) {
    super();
    Intrinsics.checkNotNullParameter(flickerDataAsMap, "flickerDataAsMap");
    Intrinsics.checkNotNullParameter(formattedData, "formattedData");
    Intrinsics.checkNotNullParameter(otp, "otp");
    this.hasFlicker = hasFlicker;
    this.flickerData = flickerDataAsMap;
    this.otp = otp;
    this.isFlickerEnabled = isFlickerEnabled;
    // flickerShown starts equal to isFlickerEnabled and, unlike the other flags, can be changed
    // afterwards.
    this.flickerShown = isFlickerEnabled;
  }
}
