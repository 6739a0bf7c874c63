/*
 * Carries a PIN and the current biometrics flag for the sheet that asks for a PIN before
 * fingerprint use is toggled, and reports DialogEvent.TOGGLE_FP_PIN_DIALOG as its sheet type.
 * Equality and hashing use the PIN contents and the flag, and toString hides the PIN.
 */
package app.pin.sheet.model;

import kotlin.jvm.internal.Intrinsics;
import app.screen.DialogEvent;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public final class FpTogglePinRequiredBottomSheetModel implements SheetModel {
    public final boolean isBiometricsActive;
    public final char[] pin;

    /**
     * A null PIN fails at construction. A non-null array is kept by reference.
     */
    public FpTogglePinRequiredBottomSheetModel(@NotNull char[] pin, boolean isBiometricsActive) {
        Intrinsics.checkNotNullParameter(pin, "pin");
        this.pin = pin;
        this.isBiometricsActive = isBiometricsActive;
    }

    @Override // app.pin.sheet.model.SheetModel
    @NotNull
    public DialogEvent getSheetType() {
        return DialogEvent.TOGGLE_FP_PIN_DIALOG;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FpTogglePinRequiredBottomSheetModel)) {
            return false;
        }
        FpTogglePinRequiredBottomSheetModel fpTogglePinRequiredBottomSheetModel = (FpTogglePinRequiredBottomSheetModel) obj;
        if (!Arrays.equals(this.pin, fpTogglePinRequiredBottomSheetModel.pin)) {
            return false;
        }
        // This is reached only after the PIN contents match, so both the PIN and the flag must
        // agree for equality.
        return this.isBiometricsActive == fpTogglePinRequiredBottomSheetModel.isBiometricsActive;
    }

    public int hashCode() {
        // The result is the PIN content hash times 31, plus 1 when biometrics is active and 0
        // otherwise. Example: an empty PIN (hash 1) with biometrics on gives 32.
        int hashCode = Arrays.hashCode(this.pin) * 31;
        boolean biometricsActive = this.isBiometricsActive;
        if (biometricsActive) {
            biometricsActive = true;
        }
        return hashCode + (biometricsActive ? 1 : 0);
    }

    @NotNull
    public String toString() {
        // The PIN is written as **** whatever its value, and only the flag is printed.
        StringBuilder builder = new StringBuilder("FpTogglePinRequiredBottomSheetModel(pin=");
        builder.append("****");
        builder.append(", isBiometricsActive=");
        builder.append(this.isBiometricsActive);
        builder.append(')');
        return builder.toString();
    }
}
