/*
 * Holds one status LiveData of integer events, created in an instance initializer.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;

public final class StatusViewModel extends ViewModel {
    public final MutableLiveData<Event<Integer>> status;

    {
        this.status = new MutableLiveData<>();
    }
}
