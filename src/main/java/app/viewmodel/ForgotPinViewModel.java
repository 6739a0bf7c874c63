/*
 * Holds the forgot-PIN source type and a result event LiveData, with equality, hash and text form
 * based only on that type.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;
import app.screen.LoginSource;

public final class ForgotPinViewModel extends ViewModel {
    public final MutableLiveData<Event<Integer>> resultData;
    public final LoginSource forgotPinType;

    public ForgotPinViewModel(LoginSource forgotPinType) {
        this.forgotPinType = forgotPinType;
        this.resultData = new MutableLiveData<Event<Integer>>();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ForgotPinViewModel)) return false;
        ForgotPinViewModel otherViewModel = (ForgotPinViewModel) other;
        // Compared with ==, so two instances are equal when they share the same type object,
        // whatever their resultData holds.
        return this.forgotPinType == otherViewModel.forgotPinType;
    }

    @Override
    public int hashCode() {
        // Throws NullPointerException if forgotPinType is null.
        return forgotPinType.hashCode();
    }

    @Override
    public String toString() {
        // Yields ForgotPinViewModel(forgotPinType=<type>).
        return new StringBuilder("ForgotPinViewModel(forgotPinType=")
                .append(this.forgotPinType).append(')')
                .toString();
    }
}
