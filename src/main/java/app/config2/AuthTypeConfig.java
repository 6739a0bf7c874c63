package app.config2;

import app.screen.ActivationParam;
import e.d.b.v.k0;

import java.util.List;

public final class AuthTypeConfig {
    public static final AuthTypeConfig instance = null;
    /**
     * Supported activation parameters, in order: token first, then user alias.
     */
    public static final List<ActivationParam> authTypes = k0.h0(new ActivationParam[]{ActivationParam.TOKEN, ActivationParam.USER_ALIAS});
}
