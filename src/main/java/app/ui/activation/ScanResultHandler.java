/*
 * Handles a decoded barcode from the scanner view. It pauses scanning, turns the result text back
 * into bytes, writes them as lowercase hex and parses that with TransactionParser. If the parsed
 * Barcode has enabled set, it retries with the scan's raw bytes as uppercase hex from the "444B"
 * marker on. It posts an error event if that also gives enabled. Otherwise the parsed Barcode goes
 * to the ActivationDataViewModel through parseActivationData.
 */
package app.ui.activation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.barcode.Barcode;
import app.event.Event;
import com.selrira.consors.R;
import app.viewmodel.ActivationDataViewModel;
import app.transaction.TransactionParser;
import app.viewmodel.FlickerResult;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import kotlin.text.CharsKt;
import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class ScanResultHandler implements BarcodeCallback {
    @NonNull
    public final QrScannerFragment host;

    public ScanResultHandler(@NonNull QrScannerFragment qrScannerFragment) {
        this.host = qrScannerFragment;
    }

    @Override
    public void barcodeResult(@Nullable BarcodeResult result) {
        ((DecoratedBarcodeView) host.requireView().findViewById(R.id.qr_scanner)).getBarcodeView().pause();
        ActivationDataViewModel activationDataViewModel = host.getCaptureViewModel();
        if (result != null) {
            // ISO-8859-1 maps chars U+0000 to U+00FF one-to-one onto bytes, so each such char
            // becomes one byte.
            Charset charset = Charset.forName("ISO-8859-1");
            Intrinsics.checkNotNullExpressionValue(charset, "forName(charsetName)");
            byte[] scannedBytes = result.getText().getBytes(charset);
            Intrinsics.checkNotNullExpressionValue(scannedBytes, "this as java.lang.String).getBytes(charset)");
            // Unsigned values of the scanned bytes, joined as two-digit hex
            ArrayList<Integer> unsignedList = new ArrayList<>(scannedBytes.length);
            for (byte value : scannedBytes) {
                // Masking with 0xff turns a signed byte into 0 to 255, so byte -1 becomes 255.
                unsignedList.add(value & 0xff);
            }
            int size = unsignedList.size();
            int[] unsignedBytes = new int[size];
            Iterator<Integer> iterator = unsignedList.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                unsignedBytes[index] = iterator.next();
                index++;
            }
            String scrambledData = "";
            for (int i = 0; i < size; i++) {
                CharsKt.checkRadix(16);
                // Lowercase hex padded to two digits: 10 gives "0a" and 255 gives "ff", so the
                // string has exactly two digits per byte.
                String hexString = Integer.toString(unsignedBytes[i], 16);
                Intrinsics.checkNotNullExpressionValue(hexString,
                        "java.lang.Integer.toStri\u2026(this, checkRadix(radix))");
                scrambledData = scrambledData + StringsKt.padStart(hexString, 2, '0');
            }
            Barcode barcode = TransactionParser.parse(scrambledData);
            // A set enabled on the first parse triggers the raw-byte retry.
            if (barcode.getEnabled()) {
                // Retry with the raw bytes, starting at the "444B" marker
                StringBuilder rawHexBuilder = new StringBuilder();
                byte[] rawBytes = result.getRawBytes();
                Intrinsics.checkNotNullExpressionValue(rawBytes, "result.rawBytes");
                int position = 0;
                int length = rawBytes.length;
                while (position < length) {
                    byte rawByte = rawBytes[position];
                    position++;
                    // For a Byte, %02X formats the unsigned value in uppercase, so -1 gives "FF"
                    // and 10 gives "0A".
                    String byteHex = String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(rawByte)}, 1));
                    Intrinsics.checkNotNullExpressionValue(byteHex, "format(format, *args)");
                    rawHexBuilder.append(byteHex);
                }
                String rawHex = rawHexBuilder.toString();
                Intrinsics.checkNotNullExpressionValue(rawHex, "sb.toString()");
                Intrinsics.checkNotNullParameter(rawHex, "rawHex");
                String upperHex = rawHex.toUpperCase();
                Intrinsics.checkNotNullExpressionValue(upperHex, "(this as java.lang.String).toUpperCase()");
                String compactHex = StringsKt.replace(upperHex, " ", "", false);
                // The search is case-sensitive. For raw hex "0123444B…" the index is 4, and
                // parsing starts at "444B…".
                int markerIndex = StringsKt.indexOf(compactHex, "444B", 0, false);
                Barcode rawBarcode;
                // The marker must start within the first 10 hex digits. Otherwise a result with
                // enabled set is built without parsing.
                if (markerIndex != -1 && markerIndex < 10) {
                    String markedHex = compactHex.substring(markerIndex, compactHex.length());
                    Intrinsics.checkNotNullExpressionValue(markedHex, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
                    rawBarcode = TransactionParser.parse(markedHex);
                } else {
                    // Its enabled flag is true, so the check below always posts the error event in
                    // this case.
                    rawBarcode = new Barcode("", "", "", "", true, 1);
                }
                if (rawBarcode.getEnabled()) {
                    // Wraps an Error FlickerResult with an empty message in an Event for the view
                    // model's dataEvent.
                    Event<FlickerResult> event = new Event<>(new FlickerResult.Error(""));
                    activationDataViewModel.dataEvent.setValue(event);
                } else {
                    activationDataViewModel.parseActivationData(rawBarcode);
                }
            } else {
                // The first parse had enabled clear, so that result is used as it is and the
                // raw-byte path is skipped.
                activationDataViewModel.parseActivationData(barcode);
            }
        }
    }

    @Override
    public void possibleResultPoints(@NonNull List<ResultPoint> list) {
    }
}
