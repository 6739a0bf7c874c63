/*
 * Stores a required, non-null display string set once in the constructor, alongside a freshly
 * created integer error event stream.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;

import kotlin.jvm.internal.Intrinsics;

public final class DisplayTextViewModel extends ViewModel {
  public MutableLiveData<Event<Integer>> errorEvent;
  public final String displayData;

  public DisplayTextViewModel(String displayData) {
    super();
    Intrinsics.checkNotNullParameter(displayData, "displayData");
    this.displayData = displayData;
    this.errorEvent = new MutableLiveData<>();
  }
}
