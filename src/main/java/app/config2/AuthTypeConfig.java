/*
 * Holds the activation parameter types, TOKEN and then USER_ALIAS, as a static list built once
 * when the class loads.
 */
package app.config2;

import app.screen.ActivationParam;
import kotlin.collections.CollectionsKt;

import java.util.List;

public final class AuthTypeConfig {
    public static final AuthTypeConfig instance = null;
    public static final List<ActivationParam> authTypes = CollectionsKt.listOf(new ActivationParam[]{ActivationParam.TOKEN, ActivationParam.USER_ALIAS});
}
