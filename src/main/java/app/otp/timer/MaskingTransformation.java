/*
 * Makes a password field show asterisks. getTransformation wraps the text in an inner
 * MaskedSequence, which keeps the source's length and sub-sequence behaviour but never returns its
 * characters.
 */
package app.otp.timer;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class MaskingTransformation extends PasswordTransformationMethod {

    @NonNull
    @Override
    public CharSequence getTransformation(@NonNull CharSequence source, @NonNull View view) {
        return new MaskedSequence(source);
    }

    /** Shows every character of the source as an asterisk. */
    public final class MaskedSequence implements CharSequence {
        @NonNull
        public final CharSequence mSource;

        public MaskedSequence(@NonNull CharSequence mSource) {
            // The inner class keeps a reference to its enclosing transformation, so a null outer
            // instance is rejected here.
            Intrinsics.checkNotNullParameter(MaskingTransformation.this, "this$0");
            Intrinsics.checkNotNullParameter(mSource, "mSource");
            this.mSource = mSource;
        }

        @Override
        public final int length() {
            return this.mSource.length();
        }

        @Override
        public final char charAt(int index) {
            // The index is not checked against length, so any index gives '*'.
            return '*';
        }

        @Override
        public CharSequence subSequence(int start, int end) {
            // Slices the source and wraps the slice, so a sub-sequence stays masked and has length
            // end minus start.
            return new MaskedSequence(this.mSource.subSequence(start, end));
        }
    }
}
