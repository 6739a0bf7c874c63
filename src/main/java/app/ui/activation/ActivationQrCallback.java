/*
 * Turns a scanned barcode's text into an activation result. barcodeResult splits the text on
 * newlines, requires one non-blank line per entry of AuthFieldSets.authFields, and maps the lines
 * to those fields by position. It then posts to the view model's resultData either a Success with
 * the user ID and activation code, or Idle.
 */
package app.ui.activation;

import androidx.lifecycle.MutableLiveData;

import app.config2.AuthFieldSets;
import app.event.Event;
import app.screen.ActivationField;
import app.viewmodel.ActivationResultViewModel;
import app.viewmodel.UserResult;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ActivationQrCallback implements BarcodeCallback {
   public final QrScanFragment this$0;

   public ActivationQrCallback(QrScanFragment fragment) {
      this.this$0 = fragment;
   }

   @Override
   public void barcodeResult(BarcodeResult result) {
      // A null view model ends the call with an exception before any parsing.
      ActivationResultViewModel vm = this.this$0.getQrScanViewModel();
      if (vm == null) {
         throw null;
      } else {
         String qrData = result != null ?
                 result.getText() : null;
         // A missing result or missing text posts nothing, so observers keep their previous value.
         if (qrData == null) {
            return;
         } else {
            String[] separators = new String[]{"\n"};
            // Empty pieces are kept: "abc\n123\n" gives three lines, the last one empty, and the
            // blank check then rejects the scan.
            List lines = StringsKt.split(qrData, separators, false, 0);
            HashMap activationData = new HashMap();
            Iterator iterator = lines.iterator();
            int blankFound = 0;

            while (iterator.hasNext()) {
               if (StringsKt.isBlank((String) iterator.next())) {
                  blankFound = 1;
               }
            }

            // the QR code is valid only with one non-blank line per activation field
            int complete;
            if (lines.size() == AuthFieldSets.authFields.length && blankFound == 0) {
               complete = 1;
            } else {
               complete = 0;
            }

            if (complete != 0) {
               ActivationField[] fields = AuthFieldSets.authFields;
               int index = 0;

               for (int len = fields.length; index < len; ++index) {
                  ActivationField key = fields[index];
                  // The order of AuthFieldSets.authFields decides which QR line becomes which
                  // field.
                  activationData.put(key, lines.get(index));
               }

               MutableLiveData<Event<UserResult>> resultData = vm.resultData;
               // If USER_ID or ACTIVATION_CODE is not among the auth fields, this lookup is null
               // and checkNotNull throws instead of posting.
               Object value = activationData.get(ActivationField.USER_ID);
               Intrinsics.checkNotNull(value);
               Intrinsics.checkNotNullExpressionValue(value, "activationData[ActivationQrFields.USER_ID]!!");
               String userId = (String) value;
               value = activationData.get(ActivationField.ACTIVATION_CODE);
               Intrinsics.checkNotNull(value);
               Intrinsics.checkNotNullExpressionValue(value, "activationData[Activatio\u2026Fields.ACTIVATION_CODE]!!");
               String activationCode = (String) value;
               resultData.setValue(new Event<>(new UserResult.Success(userId, activationCode)));
            } else {
               MutableLiveData<Event<UserResult>> resultData = vm.resultData;
               UserResult.Idle idle = UserResult.Idle.INSTANCE;
               // Any malformed scan posts Idle, so observers still get a fresh event.
               resultData.setValue(new Event<>(idle));
            }
         }
      }
   }

   /**
    * Candidate points reported during scanning are ignored.
    */
   @Override
   public void possibleResultPoints(List<ResultPoint> resultPoints) {
   }
}
