/*
 * Holds a free text value that starts empty, plus an integer error event stream.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;

public final class TextInputViewModel extends ViewModel {
  public final MutableLiveData<Event<Integer>> errorEvent = new MutableLiveData<>();
  public String text = "";
}
