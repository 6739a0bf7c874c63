/*
 * Builds display text for a scanned barcode and publishes it. parseActivationData reads the start
 * code by position: character 0 selects the language and characters 1–2 the order type label.
 * Characters 3–4 and 5–6 select two field labels, each joined with the value from getBde1 or
 * getBde2. The text, the raw fields and the full code are posted together as a
 * FlickerResult.Success on dataEvent.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;

import app.barcode.Barcode;
import app.common.Language;
import app.event.Event;
import app.i18n.payment.BdeTypeLabels;
import app.i18n.payment.OrderTypeLabels;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ActivationDataViewModel extends ViewModel {
  public final MutableLiveData<Event<Integer>> errorEvent = new MutableLiveData<>();
  public final MutableLiveData<Event<FlickerResult>> dataEvent = new MutableLiveData<>();

  public final void parseActivationData(Barcode barcode) {
    MutableLiveData<Event<FlickerResult>> dataEvent = this.dataEvent;
    HashMap<String, String> fields = (HashMap<String, String>) barcode.getFields();
    String fullCode = barcode.getFullCode();
    // The start code needs at least seven characters, or the later subSequence calls throw.
    Language language = Language.Companion.fromCode(
        String.valueOf(barcode.getStartCode().charAt(0)));
    String orderType = OrderTypeLabels.INSTANCE.getLabel(
        barcode.getStartCode().subSequence(1, 3).toString(), language);

    String valueCode1 = barcode.getStartCode().subSequence(3, 5).toString();
    String bdeValue1 = BdeTypeLabels.INSTANCE.getLabel(valueCode1, language);
    String valueCode2 = barcode.getStartCode().subSequence(5, 7).toString();
    String bdeValue2 = BdeTypeLabels.INSTANCE.getLabel(valueCode2, language);

    // codes "10" and "00" are shown without a separator
    String bdeSpaceOne =
        !Intrinsics.areEqual(valueCode1, "10") && !Intrinsics.areEqual(valueCode1, "00") ? ": " : "";
    String bdeSpaceTwo =
        Intrinsics.areEqual(valueCode2, "10") || Intrinsics.areEqual(valueCode2, "00") ? "" : ": ";

    // trimIndent strips the shared indentation and the first and last blank lines. The result is
    // the order type, an empty line, then one line per field. With valueCode1 "10", the first
    // label is followed directly by the bde1 value, with no ": ".
    String ocrResult = StringsKt.trimIndent("\n            " + orderType + "\n\n            " +
        bdeValue1 + bdeSpaceOne + barcode.getBde1() + "\n            " +
        bdeValue2 + bdeSpaceTwo + barcode.getBde2() + "\n        ");
    FlickerResult.Success success = new FlickerResult.Success(fields, fullCode, ocrResult);
    dataEvent.setValue(new Event<>(success));
  }

  public ActivationDataViewModel(boolean enabled) {}
}
