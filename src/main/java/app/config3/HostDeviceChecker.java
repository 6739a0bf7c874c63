/*
 * Gives the SDK typed access to app configuration and decides whether the current Android device
 * may be used. Each getter delegates to a shared ConfigReader built in the constructor from the
 * same listener, which is also kept to deliver error reports and information callbacks. The
 * constructor reads CONFIG_BUNDLE up front and stores it in the language preferences, failing
 * construction if that value has the wrong type. checkPhonePermission and isHostDeviceAllowed2
 * read the application context from ContextHolder, so that holder must have a context before
 * either is called.
 */
package app.config3;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;

import com.selrira.midapp.ast.api.AstSdkListener;
import com.selrira.midapp.ast.api.enums.AstConfigParameter;
import com.selrira.midapp.ast.api.enums.AstContextType;
import com.selrira.midapp.ast.api.enums.AstDeviceType;
import com.selrira.midapp.ast.api.enums.AstInformationKey;
import com.selrira.midapp.ast.api.enums.AstStatus;
import com.selrira.midapp.ast.sdk.sdkapi.SdkErrorCode;

import java.lang.reflect.Field;
import java.security.InvalidParameterException;
import java.util.List;

import app.ast.sdkbridge.CodeException;
import app.ast.sdkbridge.ContextHolder;
import app.ast.sdkbridge.LoggingSdkListener;
import app.ast.sdkbridge.LanguagePreferences;
import app.ast.sdkbridge.LogWriter;
import app.ast.sdkbridge.Logger;

/**
 * Reads the configuration parameters provided by the app listener and checks the host device
 * against the ALLOWED_HOST_DEVICES parameter and the phone state permission.
 */
public class HostDeviceChecker {

    public final static String logTag = Logger.tagOf(HostDeviceChecker.class);
    /**
     * Device type sent with every report, both from reportError and from the constructor's failure
     * path.
     */
    public final static AstDeviceType deviceType = AstDeviceType.VIRTUALDEVICE;
    public final ConfigReader configReader;
    public AstSdkListener listener;
    public final String configBundle;
    public enum CertPolicy {SOFTWARE, HARDWARE, BOTH};

    public static AstDeviceType getDeviceType() {
        return deviceType;
    }

    /**
     * Carries one error code to the listener's onReport on its own thread.
     */
    public class ReportThread extends Thread {

        public int code;
        public AstSdkListener listener;

        public ReportThread(int minor, AstSdkListener listener) {
            this.code = minor;
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.onReport(HostDeviceChecker.getDeviceType(), this.code);
        }
    }

    /**
     * Fires and forgets: the report runs on a new thread, so this returns before the listener has
     * been called and there is no ordering between two reports.
     */
    private void reportError(int code) {
        ReportThread thread = new ReportThread(code, listener);
        thread.start();
    }

    /*
     * May throw InvalidParameterException if the CONFIG_BUNDLE parameter has the wrong type
     */
    public HostDeviceChecker(LoggingSdkListener listener) {
        this.configReader = new ConfigReader(listener);
        this.listener = listener;
        try {
            // configBundle is final, so every path must either assign it here or leave by
            // throwing; an absent value is allowed and stores null.
            configBundle = configReader.getParameter(String.class, AstConfigParameter.CONFIG_BUNDLE);
            LanguagePreferences.INSTANCE.getPreferences().setConfigBundle(configBundle);
        } catch(CodeException e) {
            /* invalid parameter, report to the app and abort */
            this.listener.onReport(deviceType, e.minor);
            // Unlike reportError, the report above is delivered synchronously on the constructing
            // thread before the unchecked exception carrying the same code is thrown.
            throw new InvalidParameterException(new StringBuilder("Invalid AstConfigParameter.CONFIG_BUNDLE: ")
                    .append(e.minor).toString());
        }
    }

    private String getAllowedHostDevices() throws CodeException {
        return configReader.getParameter(String.class, AstConfigParameter.ALLOWED_HOST_DEVICES);
    }

    /**
     * Checks the READ_PHONE_STATE permission on Android 8.0 - 9.0 and reports an error if it is missing.
     * @return  OK - Permission is available
     *          INTERNAL_ERROR - Otherwise
     */
    public AstStatus checkPhonePermission() {
        ContextHolder contextHolder = ContextHolder.INSTANCE;
        PackageManager packageManager = contextHolder.getContext().getPackageManager();
        String packageName = contextHolder.getContext().getPackageName();
        // checkPermission returns -1 for a denied permission; outside the O to P range the
        // permission is not examined and the result is always OK.
        if(VERSION.SDK_INT >= VERSION_CODES.O && VERSION.SDK_INT <=VERSION_CODES.P &&
                packageManager.checkPermission(Manifest.permission.READ_PHONE_STATE, packageName) == -1) {
            reportError(SdkErrorCode.ERROR_MISSING_READ_PHONE_STATE_PERMISSION.getCode());
            return AstStatus.INTERNAL_ERROR;
        }
        return AstStatus.OK;
    }

    /**
     * @return the BLUETOOTH_DISABLE_TIMEOUT parameter
     */
    public int getBluetoothDisableTimeout() throws CodeException {
        return configReader.getParameter(Integer.class, AstConfigParameter.BLUETOOTH_DISABLE_TIMEOUT);
    }

    /**
     * @return a CertPolicy value:
     *      CertPolicy.SOFTWARE if the value "software" was set on the app side
     *      CertPolicy.HARDWARE if the value "hardware" was set on the app side
     *      CertPolicy.BOTH     for any other value
     */
    public CertPolicy getCertificatePolicy() throws CodeException {
        // CERTIFICATE_POLICY is required, so a missing value throws before equals is reached and
        // certPolicy is never null here. Matching is case-sensitive: "Software" yields BOTH.
        String certPolicy = configReader.getParameter(String.class, AstConfigParameter.CERTIFICATE_POLICY);
        if(certPolicy.equals("software")) {
            return CertPolicy.SOFTWARE;
        } else if(certPolicy.equals("hardware")) {
            return CertPolicy.HARDWARE;
        } else {
            return CertPolicy.BOTH;
        }
    }

    public String getConfigBundle() {
        return configBundle;
    }

    public String getErrorPage() throws CodeException {
        // Optional parameter: returns null when the app did not set it.
        return configReader.getParameter(String.class, AstConfigParameter.WEB_VIEW_ERROR_PAGE);
    }

    public List<String> getWhitelist() throws CodeException {
        return configReader.getParameterList(AstConfigParameter.WHITELIST);
    }

    /**
     * Compares the smallest screen width of the device with the reference value of the
     * ALLOWED_HOST_DEVICES parameter. ".*" allows all devices.
     *
     * @return  OK                - the host device is allowed
     *          INVALID_PARAMETER - the parameter could not be read
     *          INVALID_STATE     - the host device was rejected or its configuration could not be read
     */
    public AstStatus isHostDeviceAllowed2() {
        ContextHolder contextHolder = ContextHolder.INSTANCE;
        Configuration windowConfiguration = contextHolder.getContext().getResources().getConfiguration();

        String deviceDependentParameter;
        try {
            // A missing or wrongly typed ALLOWED_HOST_DEVICES is reported asynchronously and the
            // check ends without touching the device configuration.
            deviceDependentParameter = getAllowedHostDevices();
        } catch (CodeException e) {
            reportError(e.minor);
            return AstStatus.INVALID_PARAMETER;
        }
        // deviceDependentParameter looks like
        // <=small;>=100
        // <=normal;<=500
        // <=large;>=500
        // <=xlarge;>=500

        int splitIndex = deviceDependentParameter.indexOf(';');

        // splitIndex above is -1 for ".*", which is harmless because that value returns before it
        // is used.
        Boolean must_be_greater = false;

        Logger.LOG.tag(logTag).text("-> isHostDeviceAllowed()").log();
        // matches() must cover the whole string, so only exactly ".*" or a rule such as
        // "<=normal;<=500" with a three-digit width passes; "<=normal;<=50" or anything with
        // trailing text is rejected with UNSUPPORTED_HOST_DEVICE.
        String regEx = "^(\\.\\*|[<>][=](small|normal|large|xlarge)[;][<>][=][0-9]{3})";
        if(!deviceDependentParameter.matches(regEx)) {
            Logger.LOG.tag(logTag).text("<- isHostDeviceAllowed() regular expression not met: ").value(deviceDependentParameter).log();
            listener.onInformationAvailable(AstContextType.SYSTEM, AstInformationKey.UNSUPPORTED_HOST_DEVICE, null);
            return AstStatus.INVALID_STATE;
        }
        if(deviceDependentParameter.equals(".*")) {
            LogWriter.write(Logger.LOG, logTag, "<- isHostDeviceAllowed() all devices allowed");
            return AstStatus.OK;
        }

        String screenSize;

        int buildVersion = Build.VERSION.SDK_INT;

        // only the reference width after ';' is compared
        screenSize = deviceDependentParameter.substring(splitIndex).trim();
        // For "<=small;>=100" the substring from the semicolon is ";>=100", which sets
        // must_be_greater and strips to "100"; a "<=" width leaves it false.
        if(screenSize.contains(">=")) {
            must_be_greater = true;
        }
        screenSize = screenSize.replaceAll("[><=;]", "");

        Logger.LOG.tag(logTag).text("-> isHostDeviceAllowed(").value(screenSize).text(") BuildVersion: ").number(buildVersion).log();
        // Cannot fail to parse, since the regular expression guarantees exactly three digits
        // remain.
        int referenceValue = Integer.valueOf(screenSize);

        Field fsmallestScreenWidth;
        try {
            // Any failure of the reflective lookup or read is caught below and reported as a
            // device configuration access error.
            fsmallestScreenWidth = windowConfiguration.getClass().getDeclaredField("smallestScreenWidthDp");
            int smallestScreenWidth = fsmallestScreenWidth.getInt(windowConfiguration);
            Logger.LOG.tag(logTag).text("Devices API level is > 13 and devices smallestScreenWidthDp is ").number(smallestScreenWidth).log();
            // With reference 100 and must_be_greater, a device whose smallest width is 360 passes;
            // with "<=500" a device at 600 falls through to the rejection below.
            if (((smallestScreenWidth <= referenceValue) && !must_be_greater) ||
                ((smallestScreenWidth >= referenceValue) && must_be_greater)) {
                Logger.LOG.tag(logTag).text("<- isHostDeviceAllowed() true").log();
                return AstStatus.OK;
            }
        } catch (Exception e) {
            reportError(SdkErrorCode.ERROR_ALLOWED_HOST_DEVICES_ACCESSING_DEVICE_CONFIG.getCode());
            LogWriter.write(Logger.LOG, logTag, "<- isHostDeviceAllowed() exception while reading smallestScreenWidthDp");
            return AstStatus.INVALID_STATE;
        }

        LogWriter.write(Logger.LOG, logTag, "<- isHostDeviceAllowed() false");
        // Rejection is reported as UNSUPPORTED_HOST_DEVICE information, not as an error code
        // through reportError.
        listener.onInformationAvailable(AstContextType.SYSTEM, AstInformationKey.UNSUPPORTED_HOST_DEVICE, null);
        return AstStatus.INVALID_STATE;
    }
}
