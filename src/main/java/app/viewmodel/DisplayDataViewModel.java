/*
 * Keeps a display string that must be non-null and is fixed at construction. errorEvent starts as
 * an empty LiveData.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;

import kotlin.jvm.internal.Intrinsics;

public final class DisplayDataViewModel extends ViewModel {
  public MutableLiveData<Event<Integer>> errorEvent;
  public final String displayData;

  public DisplayDataViewModel(String displayData) {
    super();
    Intrinsics.checkNotNullParameter(displayData, "displayData");
    this.displayData = displayData;
    this.errorEvent = new MutableLiveData<>();
  }
}
