package com.selrira.midapp.ast.api.macro.anonymousactivation;

import java.net.URL;

/**
 * Where and as whom the anonymous activation asks for a new user and deletes it again.
 */
public interface AnonymousActivationConfig {
    URL getNewUserUrl();
    URL getDeleteUserUrl();
    String getUsername();
    char[] getPassword();
}
