/*
 * Feeds TransactionParser.parse a transaction JSON and a requested language, and checks the
 * TransactionData it builds. The template type maps to a ResultFactory constant, and data entries
 * become typed fields ordered by priority. Each text comes in the requested language or else the
 * default one, and the functionality block gives the footer labels. An unknown entry type becomes
 * a text field and an unknown template OTHER.
 */
package app.transaction;

import static org.junit.Assert.assertEquals;

import app.barcode.TransactionData;
import app.barcode.field.AmountTypeData;
import app.barcode.field.ButtonTypeData;
import app.barcode.field.HeaderTypeData;
import app.barcode.field.TextTypeData;
import app.common.ResultFactory;

import org.junit.Test;

/** A pushed transaction's JSON becomes the fields and footer texts the transaction screens show. */
public class TransactionParserTest {

    /**
     * Priorities 1, 9 and 5 in that order. The header title has no English, the deny button only
     * German, accept only English, and decline only German.
     */
    private static final String JSON = "{\"metadata\":{\"version\":1,\"supportedLanguages\":[\"de\",\"en\"],"
            + "\"defaultLanguage\":\"de\",\"transactionId\":\"T1\",\"transactionTemplateType\":\"consors_login\"},"
            + "\"data\":[{\"type\":\"button\",\"accept\":{\"de\":\"Freigeben\",\"en\":\"Confirm\"},\"deny\":{\"de\":\"Ablehnen\"},\"priority\":1},"
            + "{\"type\":\"header\",\"title\":{\"de\":\"Anmeldung\",\"fontColor\":\"#112233\"},\"priority\":9},"
            + "{\"type\":\"amount\",\"title\":{\"de\":\"Betrag\",\"en\":\"Amount\"},\"value\":{\"de\":\"10,00\"},\"suffix\":{\"de\":\"EUR\"},\"priority\":5}],"
            + "\"functionality\":{\"button\":{\"accept\":{\"value\":{\"en\":\"OK\"}},\"decline\":{\"value\":{\"de\":\"Abbrechen\"}}},"
            + "\"pageHeader\":{\"value\":{\"de\":\"Auftrag\",\"en\":\"Order\"}}}}";

    @Test
    public void parsesFieldsByPriorityWithLanguageFallbackAndFooter() {
        // English is requested while German is the default language, so each missing "en" falls
        // back to "de".
        TransactionData data = TransactionParser.parse(JSON, "en");

        assertEquals(ResultFactory.CONSORS_LOGIN, data.getType());
        // The header (priority 9) comes first, then the amount (5), then the button (1): fields
        // are ordered by descending priority.
        assertEquals(3, data.fields.size());
        HeaderTypeData header = (HeaderTypeData) data.fields.get(0);
        assertEquals("Anmeldung", header.getTitle());
        // The colour comes from the fontColor key that sits inside the title object beside the
        // language keys.
        assertEquals("#112233", header.getTitleFontColor());
        AmountTypeData amount = (AmountTypeData) data.fields.get(1);
        assertEquals("Amount", amount.getTitle());
        assertEquals("10,00", amount.getValue());
        assertEquals("EUR", amount.getSuffix());
        // The JSON has no prefix, which gives an empty string, not null.
        assertEquals("", amount.getPrefix());
        ButtonTypeData button = (ButtonTypeData) data.fields.get(2);
        assertEquals("Confirm", button.getAccept());
        assertEquals("Ablehnen", button.getDeny());

        assertEquals("Order", data.getLabels().getTitle().getText());
        // The accept value exists only in English; decline has only German and is read as the
        // cancel label.
        assertEquals("OK", data.getLabels().getAccept().getText());
        assertEquals("Abbrechen", data.getLabels().getCancel().getText());
    }

    @Test
    public void unknownTypesBecomeOtherAndText() {
        // The "list" entry type and the consors_news template are both outside the expected cases.
        String json = "{\"metadata\":{\"version\":1,\"supportedLanguages\":[\"de\"],\"defaultLanguage\":\"de\","
                + "\"transactionTemplateType\":\"consors_news\"},"
                + "\"data\":[{\"type\":\"list\",\"title\":{\"de\":\"Konto\"},\"value\":{\"de\":\"123\"}}]}";

        TransactionData data = TransactionParser.parse(json, "en");

        assertEquals(ResultFactory.OTHER, data.getType());
        TextTypeData text = (TextTypeData) data.fields.get(0);
        assertEquals("Konto", text.getTitle());
        assertEquals("123", text.getValue());
        // With no functionality block the accept label is empty text rather than missing.
        assertEquals("", data.getLabels().getAccept().getText());
    }
}
