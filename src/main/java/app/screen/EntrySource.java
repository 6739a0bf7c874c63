/*
 * Names where a flow was entered from: pre-activation or the post-login menu.
 */
package app.screen;

public enum EntrySource {

    FROM_PRE_ACTIVATION,

    FROM_POST_LOGIN_MENU,


    ;
}
