/*
 * Maps two-digit BDE type codes to a display label in each of five languages through a two-level
 * table: an outer HashMap keyed by code, whose values are inner HashMaps keyed by Language.
 * getLabel looks up the code, then the language, and falls back to the empty string when either
 * lookup misses, so it never returns null. All lookup data lives in the static table, and callers
 * reach the lookup through the singleton INSTANCE.
 */
package app.i18n.payment;

import app.common.Language;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.HashMap;

/**
 * Localized labels for BDE type codes.
 *
 * Usage:
 *   BdeTypeLabels.INSTANCE.getLabel("00", Language.TURKISH)
 */
public final class BdeTypeLabels {

    /**
     * Static initialization creates INSTANCE before translations is filled. This works because the
     * implicit constructor reads nothing and getLabel reads the table only when it is called.
     * getLabel uses only static state, so any instance gives the same results as INSTANCE.
     */
    public static final BdeTypeLabels INSTANCE = new BdeTypeLabels();

    /**
     * Each code shown has one entry for each of ENGLISH, GERMAN, FRENCH, ITALIAN and TURKISH. A
     * new code needs its own inner map, and a Language left out of that map makes getLabel return
     * the empty string for that pair. The table is public and mutable, and getLabel reads it on
     * every call, so a change made elsewhere shows up in later lookups.
     */
    public static final HashMap<String, HashMap<Language, String>> translations = MapsKt.hashMapOf(
        new Pair<>("00", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, ""), new Pair<>(Language.GERMAN, ""), new Pair<>(Language.FRENCH, ""), new Pair<>(Language.ITALIAN, ""), new Pair<>(Language.TURKISH, ""))),
        new Pair<>("01", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Amount"), new Pair<>(Language.GERMAN, "Betrag"), new Pair<>(Language.FRENCH, "Montant"), new Pair<>(Language.ITALIAN, "Importo"), new Pair<>(Language.TURKISH, "Miktar"))),
        new Pair<>("02", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "IBAN"), new Pair<>(Language.GERMAN, "IBAN"), new Pair<>(Language.FRENCH, "IBAN"), new Pair<>(Language.ITALIAN, "IBAN"), new Pair<>(Language.TURKISH, "IBAN"))),
        new Pair<>("03", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "OBanking-PIN"), new Pair<>(Language.GERMAN, "OBanking-PIN"), new Pair<>(Language.FRENCH, "OBanking-PIN"), new Pair<>(Language.ITALIAN, "OBanking-PIN"), new Pair<>(Language.TURKISH, "OBanking-PIN"))),
        new Pair<>("04", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Telephone"), new Pair<>(Language.GERMAN, "Telefon"), new Pair<>(Language.FRENCH, "Téléphone"), new Pair<>(Language.ITALIAN, "Telefono"), new Pair<>(Language.TURKISH, "Telefon"))),
        new Pair<>("05", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Reference"), new Pair<>(Language.GERMAN, "Zusatzdaten"), new Pair<>(Language.FRENCH, "Référence"), new Pair<>(Language.ITALIAN, "Referenza"), new Pair<>(Language.TURKISH, "Referanskodu"))),
        new Pair<>("06", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Count"), new Pair<>(Language.GERMAN, "Anzahl"), new Pair<>(Language.FRENCH, "Nombre"), new Pair<>(Language.ITALIAN, "Quantità"), new Pair<>(Language.TURKISH, "Adet"))),
        new Pair<>("07", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Account No."), new Pair<>(Language.GERMAN, "Kontonummer"), new Pair<>(Language.FRENCH, "Num. compte"), new Pair<>(Language.ITALIAN, "Numeroconto"), new Pair<>(Language.TURKISH, "Hesap"))),
        new Pair<>("08", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "ISIN/WKN"), new Pair<>(Language.GERMAN, "ISIN/WKN"), new Pair<>(Language.FRENCH, "ISIN/WKN"), new Pair<>(Language.ITALIAN, "ISIN/WKN"), new Pair<>(Language.TURKISH, "ISIN/WKN"))),
        new Pair<>("09", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "BIC"), new Pair<>(Language.GERMAN, "BIC"), new Pair<>(Language.FRENCH, "BIC"), new Pair<>(Language.ITALIAN, "BIC"), new Pair<>(Language.TURKISH, "BIC"))),
        new Pair<>("10", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, ""), new Pair<>(Language.GERMAN, ""), new Pair<>(Language.FRENCH, ""), new Pair<>(Language.ITALIAN, ""), new Pair<>(Language.TURKISH, ""))),
        new Pair<>("11", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Reference No"), new Pair<>(Language.GERMAN, "Referenz-Nr."), new Pair<>(Language.FRENCH, "No. de réf."), new Pair<>(Language.ITALIAN, "No. di rif."), new Pair<>(Language.TURKISH, "Referans no.")))
    );

    /**
     * Get the label for a BDE Type code in the specified language.
     * @param bdeTypeCode The 2-digit BDE type code ("00"-"11")
     * @param language The target language
     * @return The translated label, or empty string if not found
     */
    public final String getLabel(String bdeTypeCode, Language language) {
        // An absent code gives null here, and so does a null code, because HashMap accepts null
        // keys. For example, "12" is not in this table, so getLabel("12", Language.GERMAN) skips
        // straight to the final return.
        HashMap<Language, String> map = translations.get(bdeTypeCode);
        if (map != null) {
            // The second lookup picks the language. For example, getLabel("01", Language.GERMAN)
            // finds the "01" map and returns "Betrag".
            String label = map.get(language);
            if (label != null) {
                return label;
            }
        }
        // Reached when either the code or the language lookup misses.
        return "";
    }
}
