/*
 * Maps two-digit order type codes "00" through "18" to display labels in five languages, using the
 * same two-level layout as the BDE table: an outer HashMap keyed by code and inner HashMaps keyed
 * by Language. getLabel resolves the code first, then the language, and returns the empty string
 * when either step finds nothing, so callers never receive null. The table is static and public,
 * and INSTANCE is the entry point for calls. Every lookup reads the table afresh, so edits made to
 * it at runtime take effect on the next call.
 */
package app.i18n.payment;

import app.common.Language;
import kotlin.Pair;
import kotlin.collections.MapsKt;

import java.util.HashMap;

/**
 * Localized labels for order type codes.
 *
 * Usage:
 *   OrderTypeLabels.INSTANCE.getLabel("01", Language.TURKISH)  // "Havale/EFT"
 */
public final class OrderTypeLabels {

    /**
     * INSTANCE is created before translations in static initialization order. This works because
     * the implicit constructor touches no fields and getLabel reads the table only when it is
     * called. Since getLabel uses only static state, every instance behaves the same as INSTANCE.
     */
    public static final OrderTypeLabels INSTANCE = new OrderTypeLabels();

    /**
     * Keys are zero-padded two-character strings matched by exact String equality, so "1" or " 01"
     * misses and yields the empty string. Codes 16, 17 and 18 repeat the English, French, Italian
     * and Turkish labels of 01, 02 and 03 and differ only in German. Because of this, a label does
     * not identify a single code, and a reverse lookup by text cannot be unique. Adding a code
     * means adding a full inner map with all five languages, or the missing ones fall back to the
     * empty string.
     */
    public static final HashMap<String, HashMap<Language, String>> translations = MapsKt.hashMapOf(
        new Pair<>("00", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, ""), new Pair<>(Language.GERMAN, ""), new Pair<>(Language.FRENCH, ""), new Pair<>(Language.ITALIAN, ""), new Pair<>(Language.TURKISH, ""))),
        new Pair<>("01", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Domestic Payment"), new Pair<>(Language.GERMAN, "Einzelauftr. Inland"), new Pair<>(Language.FRENCH, "Ordre simple national"), new Pair<>(Language.ITALIAN, "Ordine singolointerno"), new Pair<>(Language.TURKISH, "Havale/EFT"))),
        new Pair<>("02", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "SEPA Payment"), new Pair<>(Language.GERMAN, "Einzelauftr. SEPA"), new Pair<>(Language.FRENCH, "Ordre simple SEPA"), new Pair<>(Language.ITALIAN, "Ordine singolo SEPA"), new Pair<>(Language.TURKISH, "SEPA Ödeme"))),
        new Pair<>("03", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Foreign Payment"), new Pair<>(Language.GERMAN, "Einzelauftr. Ausland"), new Pair<>(Language.FRENCH, "Ordre simple étranger"), new Pair<>(Language.ITALIAN, "Ordine singoloestero"), new Pair<>(Language.TURKISH, "Yurtdışı EFT"))),
        new Pair<>("04", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Collective Domestic"), new Pair<>(Language.GERMAN, "Sammelauftr. Inland"), new Pair<>(Language.FRENCH, "Ordre collective nat."), new Pair<>(Language.ITALIAN, "Ordine coll. interno"), new Pair<>(Language.TURKISH, "Toplu Talimat"))),
        new Pair<>("05", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Collective SEPA"), new Pair<>(Language.GERMAN, "Sammelauftr. SEPA"), new Pair<>(Language.FRENCH, "Ordre collective SEPA"), new Pair<>(Language.ITALIAN, "Ordine coll. SEPA"), new Pair<>(Language.TURKISH, "Toplu Talimat SEPA"))),
        new Pair<>("06", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Collective Foreign"), new Pair<>(Language.GERMAN, "Sammelauftr. Ausland"), new Pair<>(Language.FRENCH, "Ordre collectiveétr"), new Pair<>(Language.ITALIAN, "Ordine coll. estero"), new Pair<>(Language.TURKISH, "Yurtdışı Toplu\u0130\u015flem"))),
        new Pair<>("07", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Stock Market Order"), new Pair<>(Language.GERMAN, "Börsenauftrag"), new Pair<>(Language.FRENCH, "Ordre de bourse"), new Pair<>(Language.ITALIAN, "Ordine di borsa"), new Pair<>(Language.TURKISH, "Borsa işlemleri"))),
        new Pair<>("08", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Load Prepaid Card"), new Pair<>(Language.GERMAN, "Prepaid Karte laden"), new Pair<>(Language.FRENCH, "Charge carte prépayée"), new Pair<>(Language.ITALIAN, "Caricare carta prep."), new Pair<>(Language.TURKISH, "Ön ödemeli kart yükleme"))),
        new Pair<>("09", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Bank Order"), new Pair<>(Language.GERMAN, "Bankauftrag"), new Pair<>(Language.FRENCH, "Commande Banque"), new Pair<>(Language.ITALIAN, "Ordine per banco"), new Pair<>(Language.TURKISH, "Banka Talimatı"))),
        new Pair<>("10", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Payment Order"), new Pair<>(Language.GERMAN, "Zahlungsauftrag"), new Pair<>(Language.FRENCH, "Ordre de paiement"), new Pair<>(Language.ITALIAN, "Ordine di bagamento"), new Pair<>(Language.TURKISH, "Ödeme işlemleri"))),
        new Pair<>("11", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Orange Payment Slip"), new Pair<>(Language.GERMAN, "Oranger EZ-Schein"), new Pair<>(Language.FRENCH, "Bulletin de vers. orange"), new Pair<>(Language.ITALIAN, "Vaglia arancione"), new Pair<>(Language.TURKISH, "Sarı ÖdemeOnayı"))),
        new Pair<>("12", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Red Payment Slip"), new Pair<>(Language.GERMAN, "Roter EZ-Schein"), new Pair<>(Language.FRENCH, "Bulletin de vers. rouge"), new Pair<>(Language.ITALIAN, "Vaglia rosso"), new Pair<>(Language.TURKISH, "Kırmızı ÖdemeOnayı"))),
        new Pair<>("13", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "DTA Order"), new Pair<>(Language.GERMAN, "DTA Auftrag"), new Pair<>(Language.FRENCH, "Ordre de DTA"), new Pair<>(Language.ITALIAN, "Ordine di DTA"), new Pair<>(Language.TURKISH, "DTA Talimatı"))),
        new Pair<>("14", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Internal Transfer"), new Pair<>(Language.GERMAN, "Bankinterne Überweisung"), new Pair<>(Language.FRENCH, "Virement interne"), new Pair<>(Language.ITALIAN, "Trasferimeto interno"), new Pair<>(Language.TURKISH, "Havale"))),
        new Pair<>("15", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Standing Order"), new Pair<>(Language.GERMAN, "Dauerauftrag"), new Pair<>(Language.FRENCH, "Ordre permanent"), new Pair<>(Language.ITALIAN, "Ordine permanente"), new Pair<>(Language.TURKISH, "Düzenli Ödeme"))),
        new Pair<>("16", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Domestic Payment"), new Pair<>(Language.GERMAN, "Bankzahlung Inland"), new Pair<>(Language.FRENCH, "Ordre simple national"), new Pair<>(Language.ITALIAN, "Ordine singolointerno"), new Pair<>(Language.TURKISH, "Havale/EFT"))),
        new Pair<>("17", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "SEPA Payment"), new Pair<>(Language.GERMAN, "SEPA Zahlung"), new Pair<>(Language.FRENCH, "Ordre simple SEPA"), new Pair<>(Language.ITALIAN, "Ordine singolo SEPA"), new Pair<>(Language.TURKISH, "SEPA Ödeme"))),
        new Pair<>("18", MapsKt.hashMapOf(new Pair<>(Language.ENGLISH, "Foreign Payment"), new Pair<>(Language.GERMAN, "Bankzahlung Ausland"), new Pair<>(Language.FRENCH, "Ordre simple étranger"), new Pair<>(Language.ITALIAN, "Ordine singoloestero"), new Pair<>(Language.TURKISH, "Yurtdışı EFT")))
    );

    /**
     * Get the label for an Order Type code in the specified language.
     * @param orderTypeCode The 2-digit order type code ("00"-"18")
     * @param language The target language
     * @return The translated label, or empty string if not found
     */
    public final String getLabel(String orderTypeCode, Language language) {
        // Outer lookup by code. getLabel("01", Language.TURKISH) finds the "01" map. A code
        // outside the table, such as "19", or a null code gives null here, because HashMap treats
        // null as an ordinary absent key.
        HashMap<Language, String> map = translations.get(orderTypeCode);
        if (map != null) {
            // Inner lookup by language. "01" with TURKISH gives "Havale/EFT", as the class comment
            // shows, while "16" with GERMAN gives "Bankzahlung Inland" and "01" with GERMAN gives
            // "Einzelauftr. Inland".
            String label = map.get(language);
            // A null language, or a Language constant with no entry in this inner map, yields null
            // here. Control then falls through to the empty-string return rather than passing null
            // back to the caller.
            if (label != null) {
                return label;
            }
        }
        // Shared fallback for an unknown code and for an unknown language. The result alone does
        // not tell a caller which of the two lookups failed, so a caller that needs to know must
        // check translations directly.
        return "";
    }
}
