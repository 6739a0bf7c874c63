/*
 * Carries the user id, alias and activation code for one activation, each rejected with an
 * exception when null, and a LiveData that delivers Event-wrapped integer results.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;

import kotlin.jvm.internal.Intrinsics;

/**
 * Data model that holds the values of a user activation.
 */
public final class UserActivationViewModel extends ViewModel {

  public final String userId;

  public final String userAlias;

  public final String activationCode;

  /**
   * Starts with no value; observers see nothing until one is set.
   */
  public final MutableLiveData<Event<Integer>> result;

  public UserActivationViewModel(String userId, String userAlias, String activationCode) {
    super();
    Intrinsics.checkNotNullParameter(userId, "userId");
    Intrinsics.checkNotNullParameter(userAlias, "userAlias");
    Intrinsics.checkNotNullParameter(activationCode, "activationCode");
    this.userId = userId;
    this.userAlias = userAlias;
    this.activationCode = activationCode;
    result = new MutableLiveData
            <
                    Event
                            <
                              java.lang.Integer
                            >>();
  }
}
