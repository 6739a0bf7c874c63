/*
 * Holds a single load-state LiveData of integer events, created anew for each instance.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;
import app.screen.LoginMode;

public final class LoginTypeViewModel extends ViewModel {

    public final MutableLiveData<Event<Integer>> loadState;

    public LoginTypeViewModel(LoginMode loginType) {
        this.loadState = new MutableLiveData<Event<Integer>>();
    }
}
