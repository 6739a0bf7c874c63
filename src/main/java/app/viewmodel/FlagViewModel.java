/*
 * Stores a boolean flag given at construction and never changed, next to an integer error event
 * stream.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;

public final class FlagViewModel extends ViewModel {
  public MutableLiveData<Event<Integer>> errorEvent = new MutableLiveData<>();
  public final boolean isEnabled;

  public FlagViewModel(boolean enabled) {
    this.isEnabled = enabled;
  }
}
