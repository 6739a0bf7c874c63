/*
 * Holds a new PIN and its confirmation for a given user, alias and activation code.
 * validatePinLength and validatePinMatch each write a string resource id to their error LiveData
 * and return whether their check passed. isValid follows only the length check. A failed length
 * check clears the confirmation and its error, which wipes any mismatch error set earlier by
 * validatePinMatch.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selrira.consors.R;

import app.event.Event;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class SetPinViewModel extends ViewModel {

  public final MutableLiveData<Event<Integer>> errorEvent = new MutableLiveData<>();
  public final MutableLiveData<String> pin = new MutableLiveData<>();
  public final MutableLiveData<String> confirmPin = new MutableLiveData<>();
  public final MutableLiveData<Boolean> isValid = new MutableLiveData<>();
  public final MutableLiveData<Integer> pinErrorId = new MutableLiveData<>();
  public final MutableLiveData<Integer> confirmErrorId = new MutableLiveData<>();
  public final String userId;
  public final String userAlias;
  public final String activationCode;

  public SetPinViewModel(String userId, String userAlias,
                         String activationCode) {
    super();
    Intrinsics.checkNotNullParameter(userId, "userId");
    Intrinsics.checkNotNullParameter(userAlias, "userAlias");
    Intrinsics.checkNotNullParameter(activationCode, "activationCode");
    this.userId = userId;
    this.userAlias = userAlias;
    this.activationCode = activationCode;
    this.isValid.setValue(Boolean.FALSE);
    this.pin.setValue("");
    this.confirmPin.setValue("");
    this.pinErrorId.setValue(R.string.empty_string);
    this.confirmErrorId.setValue(R.string.empty_string);
  }

  public final boolean validatePinLength() {
    // Allowed lengths are 6 to 20: "12345" fails and "123456" passes.
    IntRange empty = new IntRange(6, 20);
    String value = pin.getValue();
    boolean lengthValid;
    if (value == null || !empty.contains(value.length())) {
      lengthValid = false;
    } else {
      lengthValid = true;
    }

    boolean canRetry = true;
    if (!lengthValid) {
      // A failed length discards the typed confirmation and its error, so the confirmation has to
      // be entered again after the PIN changes.
      confirmPin.setValue("");
      confirmErrorId.setValue(R.string.empty_string);
      pinErrorId.setValue(R.string.validation_error_pin_length_error);
      isValid.setValue(false);
      canRetry = false;
    } else {
      // isValid reflects only the length; a mismatch found later does not set it back to false.
      isValid.setValue(true);
      pinErrorId.setValue(R.string.empty_string);
    }

    return canRetry;
  }

  public final boolean validatePinMatch() {
    boolean result = true;
    boolean matches;
    // Null-safe equality: two null values count as a match, and "123456" against "123457" sets the
    // mismatch error.
    if (!Intrinsics.areEqual(pin.getValue(), confirmPin.getValue())) {
      matches = false;
    } else {
      matches = true;
    }

    if (!matches) {
      confirmErrorId.setValue(R.string.validation_error_pin_doesnt_match);
      result = false;
    } else {
      confirmErrorId.setValue(R.string.empty_string);
    }

    return result;
  }
}
