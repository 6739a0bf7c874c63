/*
 * Holds the old and new PIN entered on a change-PIN sheet, and reports DialogEvent.CHANGE_PIN as
 * its sheet type through SheetModel. Equality and hashing use the PIN contents, while toString
 * masks both PINs.
 */
package app.pin.sheet.model;

import kotlin.jvm.internal.Intrinsics;
import app.screen.DialogEvent;
import org.jetbrains.annotations.NotNull;

import java.util.Arrays;

public final class ChangePinBottomSheetModel implements SheetModel {
    public final char[] newPin;
    public final char[] oldPin;

    /**
     * Null arrays are rejected here with an exception naming the parameter. The caller's arrays
     * are stored as they are, not copied, so later edits to them show through this model.
     */
    public ChangePinBottomSheetModel(@NotNull char[] oldPin, @NotNull char[] newPin) {
        Intrinsics.checkNotNullParameter(oldPin, "oldPin");
        Intrinsics.checkNotNullParameter(newPin, "newPin");
        this.oldPin = oldPin;
        this.newPin = newPin;
    }

    @Override // app.pin.sheet.model.SheetModel
    @NotNull
    public DialogEvent getSheetType() {
        return DialogEvent.CHANGE_PIN;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChangePinBottomSheetModel)) {
            return false;
        }
        ChangePinBottomSheetModel changePinBottomSheetModel = (ChangePinBottomSheetModel) obj;
        // Arrays.equals compares the digits, not the array identity, so two models built from
        // separate arrays holding the same PINs are equal.
        if (!Arrays.equals(this.oldPin, changePinBottomSheetModel.oldPin)) {
            return false;
        }
        return Arrays.equals(this.newPin, changePinBottomSheetModel.newPin);
    }

    public int hashCode() {
        // Example: oldPin {'1'} hashes to 31+49=80 and newPin {'2'} to 81, giving 80*31+81=2561.
        return (Arrays.hashCode(this.oldPin) * 31) + Arrays.hashCode(this.newPin);
    }

    @NotNull
    public String toString() {
        // Both PINs print as a fixed ****, so the text reveals neither their digits nor their
        // length.
        StringBuilder builder = new StringBuilder("ChangePinBottomSheetModel(oldPin=");
        builder.append("****");
        builder.append(", newPin=");
        builder.append("****");
        builder.append(')');
        return builder.toString();
    }
}
