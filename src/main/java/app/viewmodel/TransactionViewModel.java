/*
 * Parses the transaction string once at construction, using the first configured language, and
 * keeps the field list and a title for display. If the first field's type name is
 * "HeaderTypeData", all fields become headerList and the title comes from the first field.
 * Otherwise, any field of type HEADER makes headerList all fields and takes the title from the
 * last field.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.barcode.field.FieldTypeData;
import app.barcode.field.HeaderTypeData;
import app.barcode.TransactionData;
import app.common.FieldType;
import app.common.Language;
import app.config2.LanguageConfig;
import app.event.Event;
import app.transaction.TransactionParser;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;

public final class TransactionViewModel extends ViewModel {
  public MutableLiveData<Event<Integer>> errorEvent;
  public final String transactionData;
  public String headerText;
  public List<HeaderTypeData> headerList;

  public TransactionViewModel(String transactionData) {
    super();
    Intrinsics.checkNotNullParameter(transactionData, "transactionData");
    this.transactionData = transactionData;
    this.errorEvent = new MutableLiveData<>();
    this.headerText = "";
    this.headerList = new ArrayList<>();
    // At least one configured language and at least one parsed field are needed, or the get(0)
    // calls throw.
    TransactionData parsed = TransactionParser.parse(this.transactionData, LanguageConfig.languages.get(0));
    if (Intrinsics.areEqual(parsed.fields.get(0).getFieldType().toString(), "HeaderTypeData")) {
      List headers = TypeIntrinsics.asMutableList(parsed.fields);
      this.headerList = headers;
      this.headerText = ((HeaderTypeData) headers.get(0)).getTitle();
    } else {
      Iterator<FieldTypeData> iterator = parsed.fields.iterator();

      while (iterator.hasNext()) {
        FieldTypeData fieldTypeData = iterator.next();
        if (fieldTypeData.getFieldType() == FieldType.HEADER) {
          List headers = TypeIntrinsics.asMutableList(parsed.fields);
          Intrinsics.checkNotNullParameter(headers, "<set-?>");
          this.headerList = headers;
          // Each HEADER match repeats the same assignment, so one match or several give the same
          // result; the last field must be a HeaderTypeData or the cast throws.
          String title = ((HeaderTypeData) headers.get(parsed.fields.size() - 1)).getTitle();
          Intrinsics.checkNotNullParameter(title, "<set-?>");
          this.headerText = title;
        }
      }
    }

  }
}
