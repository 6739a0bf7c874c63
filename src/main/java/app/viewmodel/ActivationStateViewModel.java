/*
 * Keeps the texts and error ids of a form with user ID, activation code and PIN. updateValidity
 * derives isValid from the hasUserId and hasPin flags, which callers must set first. reset empties
 * every text, sets every error to empty_string and forces isValid to false. It does not change the
 * two flags, so a later updateValidity can turn isValid true again.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.selrira.consors.R;

import app.event.Event;

public final class ActivationStateViewModel extends ViewModel {
  public final MutableLiveData<Event<Integer>> errorEvent = new MutableLiveData<>();
  public boolean hasPin;
  public boolean hasUserId;

  public final MutableLiveData<Boolean> isValid;
  public MutableLiveData<String> pinData;
  public MutableLiveData<String> userIdData;

  public final MutableLiveData<Integer> pinErrorId;

  public final MutableLiveData<Integer> confirmErrorId;
  public MutableLiveData<String> activationCodeData;
  public final MutableLiveData<Integer> aliasErrorId;

  public final void updateValidity() {
    // Both flags must be true: with hasUserId true and hasPin false, isValid becomes false.
    this.isValid.setValue(this.hasUserId && this.hasPin);
  }

  public final void reset() {
    this.userIdData.setValue("");
    this.activationCodeData.setValue("");
    this.pinData.setValue("");
    this.pinErrorId.setValue(R.string.empty_string);
    this.aliasErrorId.setValue(R.string.empty_string);
    this.confirmErrorId.setValue(R.string.empty_string);
    this.isValid.setValue(false);
  }

  /**
   * The constructor sets the same starting values as reset, so a new instance and a reset one look
   * alike to observers.
   */
  public ActivationStateViewModel() {
    super();
    this.userIdData = new MutableLiveData<>();
    this.activationCodeData = new MutableLiveData<>();
    this.pinData = new MutableLiveData<>();
    this.pinErrorId = new MutableLiveData<>();
    this.confirmErrorId = new MutableLiveData<>();
    this.aliasErrorId = new MutableLiveData<>();
    this.isValid = new MutableLiveData<>();
    this.isValid.setValue(false);
    this.userIdData.setValue("");
    this.activationCodeData.setValue("");
    this.pinData.setValue("");
    this.confirmErrorId.setValue(R.string.empty_string);
    this.pinErrorId.setValue(R.string.empty_string);
    this.aliasErrorId.setValue(R.string.empty_string);
  }
}
