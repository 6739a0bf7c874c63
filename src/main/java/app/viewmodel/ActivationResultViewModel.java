/*
 * Carries scan outcomes: ActivationQrCallback posts Success or Idle events to resultData, and
 * errorEvent holds integer events.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;

public final class ActivationResultViewModel extends ViewModel {
  public final MutableLiveData<Event<Integer>> errorEvent = new MutableLiveData<>();
  public final MutableLiveData<Event<UserResult>> resultData = new MutableLiveData<>();
}
