/*
 * Holds a password being typed, starting empty, together with the encrypted password and
 * fingerprint flag given at construction. Both string arguments must be non-null.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;

import kotlin.jvm.internal.Intrinsics;

public final class UserCredentialViewModel extends ViewModel {
  public final MutableLiveData<Event<Integer>> errorId;
  public final String encryptedPass;
  public MutableLiveData<String> passwordData;
  public final boolean useFingerprint;
  public final MutableLiveData<Integer> passwordErrorId;

  public UserCredentialViewModel(String userId, boolean useFingerprint, String encryptedPass) {
    super();
    Intrinsics.checkNotNullParameter(userId, "userId");
    Intrinsics.checkNotNullParameter(encryptedPass, "encryptedPass");
    this.useFingerprint = useFingerprint;
    this.encryptedPass = encryptedPass;
    this.errorId = new MutableLiveData<>();
    this.passwordData = new MutableLiveData<>();
    // Unlike passwordData, passwordErrorId starts without a value until a caller sets one.
    this.passwordErrorId = new MutableLiveData<>();
    this.passwordData.setValue("");
  }
}
