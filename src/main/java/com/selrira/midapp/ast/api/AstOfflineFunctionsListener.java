/*
 * Results of the offline functions: PIN entry has a begin and an end callback, the end one
 * carrying the attempt counter and maximum tries, and each other result arrives in a single end
 * callback with its status.
 */
package com.selrira.midapp.ast.api;

import com.selrira.midapp.ast.api.enums.AstStatus;

/**
 * Callbacks of the offline functions (OTP, secure sequence, resynchronisation).
 */
public interface AstOfflineFunctionsListener {
    void onProvidePinBegin();
    void onProvidePinEnd(AstStatus status, int pinCounter, int maximumNumberTries);
    void onGenerateOtpEnd(AstStatus status, String otpValue);
    void onGenerateSecureSequenceEnd(AstStatus status, byte[] secureSequence);
    void onGetReSynchronizationDataEnd(AstStatus status, String otpValue, int maximumNumberTries);
}
