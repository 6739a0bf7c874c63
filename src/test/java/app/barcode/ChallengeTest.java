/*
 * Checks that TransactionParser.parse turns a challenge, given as hex digits, into a Barcode.
 * challenge() builds that hex from a fixed prefix, one length byte plus bytes for each part, and a
 * fixed tail. A complete challenge decodes to labelled fields with enabled false, while a cut one
 * comes back enabled.
 */
package app.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.transaction.TransactionParser;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;

/** A scanned challenge (as the scanner hands it on: hex digits) decodes into a Barcode whose fields carry labels. */
public class ChallengeTest {

    /** "DK", then each part as a byte count and its bytes, then the code's padding. */
    private static String challenge(String... parts) {
        StringBuilder hex = new StringBuilder("444b");
        for (String part : parts) {
            // The length is one byte as two hex digits: the 22-character IBAN gives "16"; the
            // format assumes parts shorter than 256.
            hex.append(String.format("%02x", part.length()));
            // ISO-8859-1 gives one byte per character, so the count written above matches the
            // bytes appended.
            for (byte b : part.getBytes(StandardCharsets.ISO_8859_1)) {
                hex.append(String.format("%02x", b));
            }
        }
        return hex.append("ec11").toString();
    }

    @Test
    public void decodesAScannedChallengeAndLabelsItsFields() {
        // The empty fourth part still adds a length byte of 00 and no data.
        Barcode barcode = TransactionParser.parse(challenge("0020201", "DE89370400440532013000", "100,00", ""));

        assertFalse(barcode.getEnabled());
        // The full code joins the non-empty parts with no separators.
        assertEquals("0020201DE89370400440532013000100,00", barcode.getFullCode());
        Map<String, String> fields = barcode.getFields();
        assertEquals("Einzelauftr. SEPA", fields.get("orderType"));
        assertEquals("IBAN", fields.get("bde1Type"));
        assertEquals("DE89370400440532013000", fields.get("bde1"));
        assertEquals("Betrag", fields.get("bde2Type"));
        assertEquals("100,00", fields.get("bde2"));
    }

    @Test
    public void aChallengeThatDoesNotDecodeIsEnabled() {
        // 30 hex digits end four characters into the IBAN part, and dropping the first four digits
        // removes the prefix; parse reports both results as enabled.
        String cut = challenge("0020201", "DE89370400440532013000", "100,00", "");
        assertTrue(TransactionParser.parse(cut.substring(0, 30)).getEnabled());
        assertTrue(TransactionParser.parse(cut.substring(4)).getEnabled());
    }
}
