package app.config2;

import app.screen.MenuItem;
import e.d.b.v.k0;

import java.util.List;

/**
 * Menu item lists, one per state. Only settingsMenu has SETTINGS and TOUCH_ID, and only userMenu
 * and settingsMenu offer ADD_USER.
 */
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
        instance = new MenuConfig();
        defaultMenu = k0.h0(new MenuItem[]{MenuItem.CONTACT_US, MenuItem.INFORMATION});
        userMenu = k0.h0(new MenuItem[]{MenuItem.ADD_USER, MenuItem.CONTACT_US, MenuItem.INFORMATION});
        guestMenu = k0.h0(new MenuItem[]{MenuItem.CONTACT_US, MenuItem.INFORMATION});
        loggedOutMenu = k0.h0(new MenuItem[]{MenuItem.CONTACT_US, MenuItem.INFORMATION});
        settingsMenu = k0.h0(new MenuItem[]{MenuItem.SETTINGS, MenuItem.ADD_USER, MenuItem.CONTACT_US, MenuItem.INFORMATION, MenuItem.TOUCH_ID});
        minimalMenu = k0.h0(new MenuItem[]{MenuItem.CONTACT_US, MenuItem.INFORMATION});
        // Help entries are literal German labels, shown in this order, not string resources.
        helpItems = k0.h0(new String[]{"Über diese App", "Über uns", "FAQ", "Sicherheit und TAN-Verfahren", "Nutzungsbedingungen", "Datenschutz", "Impressum"});
    }

}
