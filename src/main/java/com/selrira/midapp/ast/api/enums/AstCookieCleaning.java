package com.selrira.midapp.ast.api.enums;

/**
 * Defines whether cookies are cleared after the AST main window is closed or not.
 */
public enum AstCookieCleaning {

    /**
     * Also the following logins within the same WebView will have to be done with username and password. Cookies are
     * cleared as soon as the AST main window is closed.
     */
    WITH_COOKIE_CLEANING(1),

    /**
     * In order to access protected resources the user only has to enter username / password once.
     */
    WITHOUT_COOKIE_CLEANING(2);

    /**
     * int value.
     */
    public int key;

    /**
     * Keys are 1 and 2. Unlike most enums here, key 0 is not used.
     */
    private AstCookieCleaning(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }

}
