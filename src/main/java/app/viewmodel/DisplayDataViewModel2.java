/*
 * Keeps the display string given at construction and a LiveData of integer events for reporting a
 * result back to observers.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;

public final class DisplayDataViewModel2 extends ViewModel {
    public final String displayData;
    public MutableLiveData<Event<Integer>> resultData;

    public DisplayDataViewModel2(String displayData) {
        this.displayData = displayData;
        this.resultData = new MutableLiveData<>();
    }
}
