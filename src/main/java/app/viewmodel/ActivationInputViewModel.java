/*
 * Holds a typed user ID and activation code and checks them. Each validate method reads the
 * current LiveData value, writes a string resource id into the matching error LiveData
 * (empty_string when the check passes) and returns whether the input passed. The constructor and
 * reset both start from empty inputs and empty errors.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selrira.consors.R;

import app.event.Event;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;

public final class ActivationInputViewModel extends ViewModel {
  public final MutableLiveData<Event<Integer>> errorEvent = new MutableLiveData<>();
  public final MutableLiveData<String> userIdData = new MutableLiveData<>();
  public final MutableLiveData<String> activationCodeData = new MutableLiveData<>();
  public final MutableLiveData<Integer> userIdErrorId = new MutableLiveData<>();
  public final MutableLiveData<Integer> activationCodeErrorId = new MutableLiveData<>();

  public ActivationInputViewModel() {
    userIdData.setValue("");
    activationCodeData.setValue("");
    userIdErrorId.setValue(R.string.empty_string);
    activationCodeErrorId.setValue(R.string.empty_string);
  }

  public final void reset() {
    userIdData.setValue("");
    activationCodeData.setValue("");
    this.userIdErrorId.setValue(R.string.empty_string);
    this.activationCodeErrorId.setValue(R.string.empty_string);
  }

  public final boolean validateUserId() {
    String userId = userIdData.getValue();
    boolean blank;
    // A null value is not treated as blank here; it then fails the range test below because its
    // length is null.
    if (userId != null && StringsKt.isBlank(userId)) {
      blank = true;
    } else {
      blank = false;
    }

    int errorId;
    if (blank) {
      errorId = R.string.validation_error_userid_empty;
      userIdErrorId.setValue(errorId);
    } else {
      // Accepted lengths are 6 to 16 inclusive: 5 or 17 characters fall outside, while 6 and 16
      // fall inside.
      IntRange range = new IntRange(6, 16);
      String current = userIdData.getValue();
      Integer length = current == null ? null : current.length();
      boolean inRange;
      if (length == null || !range.contains(length.intValue())) {
        inRange = false;
      } else {
        inRange = true;
      }

      if (!inRange) {
        // the length limit is only enforced for some app flavors
        boolean lengthEnforced = Intrinsics.areEqual("ClientAlpha", "ClientBeta")
            || Intrinsics.areEqual("ClientAlpha", "ClientGamma")
            || Intrinsics.areEqual("ClientAlpha", "ClientDelta");

        // Each comparison is between two fixed strings, so the literals alone settle the outcome.
        // With these literals it is false, so an out-of-range ID clears the error and returns
        // true.
        if (!lengthEnforced) {
          userIdErrorId.setValue(R.string.empty_string);
          return true;
        }

        errorId = R.string.validation_error_user_id_length_error;
        userIdErrorId.setValue(errorId);
      } else {
        errorId = R.string.empty_string;
        userIdErrorId.setValue(errorId);
        return true;
      }
    }

    // Reached only after an error id was set, for a blank ID or an enforced length failure.
    return false;
  }

  public final boolean validateActivationCode() {
    String code = activationCodeData.getValue();
    boolean blank;
    // Unlike validateUserId, a null code skips the blank error and is accepted.
    if (code == null || !StringsKt.isBlank(code)) {
      blank = false;
    } else {
      blank = true;
    }

    int errorId;
    if (blank) {
      errorId = R.string.validation_error_activationcode_empty;
      activationCodeErrorId.setValue(errorId);
      return false;
    } else {
      errorId = R.string.empty_string;
      activationCodeErrorId.setValue(errorId);
      return true;
    }
  }
}
