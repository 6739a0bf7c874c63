/*
 * Parses the transaction data string with the first configured language and picks out header
 * fields and a header title. All work happens in the constructor; headerFields starts as an empty
 * list and headerTitle as an empty string, and both keep those values when no header is found.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.barcode.TransactionData;
import app.barcode.field.FieldTypeData;
import app.barcode.field.HeaderTypeData;
import app.common.FieldType;
import app.config2.LanguageConfig;
import app.event.Event;
import app.transaction.TransactionParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * View model for the TANData-Header
 *
 */
public final class TransactionHeaderViewModel extends ViewModel {
    public final String transactionData;
    public MutableLiveData<Event<Integer>> resultData = new MutableLiveData<>();
    public String headerTitle;
    public List<HeaderTypeData> headerFields = new ArrayList<>();

    public TransactionHeaderViewModel(String transactionData) {
        this.transactionData = transactionData;
        this.headerTitle = "";
            // LanguageConfig.languages and the parsed field list must be non-empty, or get(0)
            // throws IndexOutOfBoundsException.
            TransactionData transactionData1 = TransactionParser.parse(transactionData, LanguageConfig.languages.get(0));
            if (!"HeaderTypeData".equals(transactionData1.fields.get(0).getFieldType().toString())) {
                Iterator<FieldTypeData> it = transactionData1.fields.iterator();
                while (it.hasNext()) {
                    if (it.next().getFieldType() == FieldType.HEADER) {
                        List headerList = (List) transactionData1.fields;
                        this.headerFields = headerList;
                        // Uses the last field's title, not the matching one: with three fields and
                        // a HEADER at index 1, the title comes from index 2, and the typed read
                        // throws ClassCastException if that field is not a HeaderTypeData.
                        String str = this.headerFields.get(transactionData1.fields.size() - 1).getTitle();
                        this.headerTitle = str;
                    }
                }
                return;
            }
            List allFields = (List) transactionData1.fields;
            this.headerFields = allFields;
            String str2 = ((HeaderTypeData) allFields.get(0)).getTitle();
            this.headerTitle = str2;
        }
}
