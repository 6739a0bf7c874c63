// Stand-in for RxFingerprint's Base64Provider (com.mtramin:rxfingerprint, not on Maven Central): how
// the cipher bytes become text and back.
package com.mtramin.rxfingerprint;

import android.util.Base64;

public class Base64Provider {
    public String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
