/*
 * Holds OTP_HOME_PAGE as the statically chosen home page.
 */
package app.config2;

import app.screen.HomePage;

public final class HomePageConfig {
    public static final HomePageConfig instance = null;
    public static final HomePage homePage = HomePage.OTP_HOME_PAGE;
}
