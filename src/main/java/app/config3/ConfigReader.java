/*
 * Fetches app-supplied configuration values through the listener and turns a missing or wrongly
 * typed value into a CodeException. getParamSpec maps each supported parameter to the error codes
 * to raise and to whether it must be present. getParameter and getParameterList fetch the raw
 * value, consult that spec, then either throw or return the value cast to the wanted type. Only
 * parameters with a case in getParamSpec can be read; any other makes both readers throw a
 * RuntimeException.
 */
package app.config3;

import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode;

import app.sdk.util.DeviceType;

import java.util.List;

import app.ast.sdkbridge.CodeException;

public class ConfigReader {

    /**
     * Category passed to every CodeException raised by the readers below.
     */
    public static final DeviceType logCategory = DeviceType.ROUTER;
    public final AstSdkListener listener;

    public ConfigReader(AstSdkListener listener) {
        this.listener = listener;
    }

    /*
     * Error codes reported when a parameter is missing or has the wrong type,
     * and whether the parameter must be set.
     */
    public class ParamSpec {
        /**
         * Null for the optional parameters; it is only read when required is true, so it is never
         * dereferenced for them.
         */
        public SdkErrorCode missingError;
        public SdkErrorCode typeError;
        public boolean required;

        public ParamSpec(SdkErrorCode missingError, SdkErrorCode typeError, boolean required) {
            this.missingError = missingError;
            this.typeError = typeError;
            this.required = required;
        }
    }

    /**
     * Builds a fresh spec on every call. The nine required parameters carry both error codes,
     * while the three optional ones carry only a type error.
     */
    private ParamSpec getParamSpec(AstConfigParameter param) {

        switch (param) {
            case ALLOWED_HOST_DEVICES:
                return new ParamSpec(SdkErrorCode.PARAM_ALLOWED_HOST_DEVICES_IS_NULL,
                        SdkErrorCode.PARAM_ALLOWED_HOST_DEVICES_TYPE,
                        true);
            case USE_DEVICE_NAME_HARDWARE:
                return new ParamSpec(SdkErrorCode.PARAM_USE_DEVICE_NAME_HARDWARE_IS_NULL,
                        SdkErrorCode.PARAM_USE_DEVICE_NAME_HARDWARE_TYPE,
                        true);
            case USE_DEVICE_NAME_SOFTWARE:
                return new ParamSpec(SdkErrorCode.PARAM_USE_DEVICE_NAME_SOFTWARE_IS_NULL,
                        SdkErrorCode.PARAM_USE_DEVICE_NAME_SOFTWARE_TYPE,
                        true);
            case BLUETOOTH_DISABLE_TIMEOUT:
                return new ParamSpec(SdkErrorCode.PARAM_BLUETOOTH_DISABLE_TIMEOUT_NULL,
                        SdkErrorCode.PARAM_BLUETOOTH_DISABLE_TIMEOUT_TYPE,
                        true);
            case CONNECTION_RETRY_INTERVAL:
                return new ParamSpec(SdkErrorCode.PARAM_CONNECTION_RETRY_INTERVAL_IS_NULL,
                        SdkErrorCode.PARAM_CONNECTION_RETRY_INTERVAL_TYPE,
                        true);
            case CONNECTION_RETRY_COUNTER:
                return new ParamSpec(SdkErrorCode.PARAM_CONNECTION_RETRY_COUNTER_IS_NULL,
                        SdkErrorCode.PARAM_CONNECTION_RETRY_COUNTER_TYPE,
                        true);
            case CERTIFICATE_POLICY:
                return new ParamSpec(SdkErrorCode.PARAM_CERTIFICATE_POLICY_IS_NULL,
                        SdkErrorCode.PARAM_CERTIFICATE_POLICY_TYPE,
                        true);
            case SERVER_BUSY_TIMEOUT:
                return new ParamSpec(SdkErrorCode.PARAM_SERVER_BUSY_TIMEOUT_IS_NULL,
                        SdkErrorCode.PARAM_SERVER_BUSY_TIMEOUT_TYPE,
                        true);
            case ALLOW_OFFLINE_PIN_VERIFICATION:
                return new ParamSpec(SdkErrorCode.PARAM_ALLOW_OFFLINE_PIN_VERIFICATION_NULL,
                        SdkErrorCode.PARAM_ALLOW_OFFLINE_PIN_VERIFICATION_TYPE,
                        true);
            case WEB_VIEW_ERROR_PAGE:
                return new ParamSpec(null,
                        SdkErrorCode.PARAM_WEBVIEW_ERROR_PAGE_TYPE,
                        false);
            case CONFIG_BUNDLE:
                return new ParamSpec(null,
                        SdkErrorCode.PARAM_CONFIG_BUNDLE_TYPE,
                        false);
            case WHITELIST:
                return new ParamSpec(null,
                        SdkErrorCode.PARAM_INVALID_WHITELIST_TYPE,
                        false);

            // These parameters, like any without a case, have no spec, so requesting them through
            // either reader fails with an unchecked exception rather than a CodeException.
            case WEB_VIEW_BASIC_AUTH:
            case BROWSER_ERROR_CODES:
            case LANGUAGE:
            case USER_CREDENTIALS_PATH:
            default:
                throw new RuntimeException("ConfigParameter not supported");
        }
    }

    /**
     * Fetches the raw value once and checks it in order: absent and required raises the missing
     * code, and present but not an instance of clazz raises the type code. For example, an Integer
     * stored under CERTIFICATE_POLICY and read as String.class raises
     * PARAM_CERTIFICATE_POLICY_TYPE.
     */
    public <T> T getParameter(Class<T> clazz, AstConfigParameter param) throws CodeException {
        T res;
        Object oRes = listener.getAppConfigParameter(param);

        if(oRes == null && getParamSpec(param).required) {
            throw new CodeException(logCategory, getParamSpec(param).missingError.getCode());
        } else if(oRes != null && !clazz.isInstance(oRes)) {
            throw new CodeException(logCategory, getParamSpec(param).typeError.getCode());
        } else {
            // Also reached when an optional parameter is absent; casting null yields null, so
            // callers must handle a null result.
            res = clazz.cast(oRes);
            return res;
        }
    }

    /**
     * Same missing-value rule as getParameter, but the value is cast straight to a list of strings
     * instead of being checked with isInstance; an absent optional WHITELIST comes back as null.
     */
    public List<String> getParameterList(AstConfigParameter param) throws CodeException {
        List<String> list;
        Object o = listener.getAppConfigParameter(param);

        if(o == null && getParamSpec(param).required) {
            throw new CodeException(logCategory, getParamSpec(param).missingError.getCode());
        } else {
            try {
                list = (List<String>) o;
            } catch(ClassCastException e) {
                throw new CodeException(logCategory, getParamSpec(param).typeError.getCode());
            }
            return list;
        }
    }
}
