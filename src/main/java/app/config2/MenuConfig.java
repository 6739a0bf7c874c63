/*
 * Builds the app's menu lists and help labels once, in the static initializer, when the class is
 * first used. Each menu is a separate list of MenuItem values in display order. defaultMenu,
 * guestMenu, loggedOutMenu and minimalMenu hold the same two items, CONTACT_US then INFORMATION.
 * userMenu puts ADD_USER before them, and settingsMenu puts SETTINGS and ADD_USER before them and
 * TOUCH_ID after. helpItems holds seven fixed German labels in display order.
 */
package app.config2;

import app.screen.MenuItem;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class MenuConfig {
    public static final List<String> helpItems;
    public static final List<MenuItem> loggedOutMenu;
    public static final List<MenuItem> minimalMenu;
    public static final List<MenuItem> settingsMenu;
    public static final MenuConfig instance;
    public static final List<MenuItem> defaultMenu;
    public static final List<MenuItem> userMenu;
    public static final List<MenuItem> guestMenu;

    static {
        // instance is created first, before the lists are filled.
        instance = new MenuConfig();
        defaultMenu = CollectionsKt.listOf(new MenuItem[]{MenuItem.CONTACT_US, MenuItem.INFORMATION});
        userMenu = CollectionsKt.listOf(new MenuItem[]{MenuItem.ADD_USER, MenuItem.CONTACT_US, MenuItem.INFORMATION});
        guestMenu = CollectionsKt.listOf(new MenuItem[]{MenuItem.CONTACT_US, MenuItem.INFORMATION});
        loggedOutMenu = CollectionsKt.listOf(new MenuItem[]{MenuItem.CONTACT_US, MenuItem.INFORMATION});
        settingsMenu = CollectionsKt.listOf(new MenuItem[]{MenuItem.SETTINGS, MenuItem.ADD_USER, MenuItem.CONTACT_US, MenuItem.INFORMATION, MenuItem.TOUCH_ID});
        minimalMenu = CollectionsKt.listOf(new MenuItem[]{MenuItem.CONTACT_US, MenuItem.INFORMATION});
        helpItems = CollectionsKt.listOf(new String[]{"Über diese App", "Über uns", "FAQ", "Sicherheit und TAN-Verfahren", "Nutzungsbedingungen", "Datenschutz", "Impressum"});
    }

}
