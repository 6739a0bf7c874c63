/*
 * Holds the alias being edited for a user, starting from the given alias, along with the
 * activation code and caller page passed in. validateAlias reads aliasData, sets errorId to a
 * length error or empty_string, and returns whether the alias passed.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selrira.consors.R;

import app.event.Event;

import kotlin.jvm.internal.Intrinsics;

public final class UserAliasViewModel extends ViewModel {
  public final MutableLiveData<Event<Integer>> errorEvent;

  public final MutableLiveData<String> aliasData;
  public final String userId;
  public String userAlias;
  public String actCode;
  public String callerPage;
  public final MutableLiveData<Integer> errorId;

  public UserAliasViewModel(String userId, String userAlias,
                            String actCode, String callerPage) {
    super();
    Intrinsics.checkNotNullParameter(userId, "userId");
    Intrinsics.checkNotNullParameter(userAlias, "userAlias");
    Intrinsics.checkNotNullParameter(actCode, "actCode");
    Intrinsics.checkNotNullParameter(callerPage, "callerPage");
    this.userId = userId;
    this.userAlias = userAlias;
    this.actCode = actCode;
    this.callerPage = callerPage;
    this.errorEvent = new MutableLiveData<>();
    this.errorId = new MutableLiveData<>();
    this.aliasData = new MutableLiveData<>();
    this.aliasData.setValue(this.userAlias);
  }

  public final boolean validateAlias() {
    String alias = this.aliasData.getValue();
    Intrinsics.checkNotNull(alias);
    boolean valid;
    // At least 3 characters are needed: "ab" fails and "abc" passes. A null alias throws in
    // checkNotNull before this test.
    if (alias.length() < 3) {
      this.errorId.setValue(R.string.validation_error_useralias_length);
      valid = false;
    } else {
      this.errorId.setValue(R.string.empty_string);
      valid = true;
    }

    return valid;
  }
}
