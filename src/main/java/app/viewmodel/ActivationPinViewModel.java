/*
 * Holds the PIN being entered for a given user, alias and activation code, and checks its length.
 * validatePinLength writes the length error resource or empty_string into pinErrorId. It returns
 * whether the PIN passed.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selrira.consors.R;

import app.event.Event;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class ActivationPinViewModel extends ViewModel {

  public final MutableLiveData<Event<Integer>> errorEvent = new MutableLiveData<>();
  public final MutableLiveData<String> pin = new MutableLiveData<>();
  public final MutableLiveData<Integer> pinErrorId = new MutableLiveData<>();
  public final String userId;
  public final String userAlias;
  public final String activationCode;

  public ActivationPinViewModel(String userId, String userAlias, String activationCode) {
    super();
    Intrinsics.checkNotNullParameter(userId, "userId");
    Intrinsics.checkNotNullParameter(userAlias, "userAlias");
    Intrinsics.checkNotNullParameter(activationCode, "activationCode");
    this.userId = userId;
    this.userAlias = userAlias;
    this.activationCode = activationCode;
    this.pin.setValue("");
    this.pinErrorId.setValue(R.string.empty_string);
  }

  public final boolean validatePinLength() {
    // Allowed lengths: a 5-character PIN fails, 6 and 20 pass, and 21 fails; a null PIN also
    // fails.
    IntRange empty = new IntRange(6, 20);
    String value = this.pin.getValue();
    boolean lengthValid;
    if (value == null || !empty.contains(value.length())) {
      lengthValid = false;
    } else {
      lengthValid = true;
    }

    // Ends up true exactly when the length is valid.
    boolean canRetry = true;
    if (!lengthValid) {
      this.pinErrorId.setValue(R.string.validation_error_pin_length_error);
      canRetry = false;
    } else {
      this.pinErrorId.setValue(R.string.empty_string);
    }

    return canRetry;
  }
}
