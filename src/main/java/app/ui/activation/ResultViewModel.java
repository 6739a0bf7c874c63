/*
 * Holds a single LiveData stream of Event-wrapped integers for observers to watch.
 */
package app.ui.activation;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;

public final class ResultViewModel extends ViewModel {
  public final MutableLiveData<Event<Integer>> resultData = new MutableLiveData<>();
}
