/*
 * Keeps the otp string given at construction and a LiveData of integer events through which a
 * result is reported.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;

public final class OtpViewModel2 extends ViewModel {
    public final String otp;
    public MutableLiveData<Event<Integer>> resultData;

    public OtpViewModel2(String otp, String referrer) {
        this.otp = otp;
        this.resultData = new MutableLiveData<Event<Integer>>();
    }
}
