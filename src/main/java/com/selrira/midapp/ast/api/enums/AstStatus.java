package com.selrira.midapp.ast.api.enums;

import java.security.InvalidParameterException;

/**
 * Result code of a delegate operation.
 */
public enum AstStatus {

    /** Operation was successful. */
    OK(0),

    /**
     * An update is available. Sometimes an update might occur but the user might not need to install it immediately.
     */
    UPDATE_AVAILABLE(1),

    /** Activation of password certificate is necessary. */
    ACTIVATE_CERTIFICATE(2),

    /**
     * The application is registered in the Ticket Service. This handle may only be used to get new IDs from the
     * UniqueIdProvider.
     */
    APP_REGISTERED(3),

    /** The user has explicitly canceled a confirmation that was requested by this action. */
    USER_CANCEL(4),

    /** User timed out (e.g. no response to a confirmation request in time). */
    USER_CONFIRMATION_TIMEOUT(5),

    /** Wrong user pin. */
    INVALID_PIN(6),

    /** New user pin does not match SSMS requirements. */
    INVALID_NEW_PIN_FORMAT(7),

    /** This activation code does not match one of the activation codes currently initiated on the DeviceProfile. */
    INVALID_ACTIVATION_CODE(8),

    /**
     * The device has a higher protocol version than the SDK or the SMS does support. An update to a newer SDK version
     * is necessary.
     */
    UNKNOWN_VERSION(9),

    /**
     * UNKNOWN_CLIENT_TYPE The client type is not known to the server. The client is not available on the server,
     * although he expects to exist.
     */
    UNKNOWN_CLIENT_TYPE(10),

    /**
     * An update should to be installed. In regular operation mode this can only occur for MID Identities which do not
     * support the Power Save Mode and are not sufficiently charged. For mobile phone the check usually fails if the
     * connection between SDK and SMS is changed.
     */
    UPDATE_NECESSARY(11),

    /** Username or password for the DeviceProfile is invalid. */
    WRONG_CREDENTIALS(12),

    /** The client's certificate is not known to the server. */
    UNKNOWN_CERTIFICATE(13),

    /** The server had an internal Error while processing the client's request. */
    INTERNAL_ERROR(14),

    /**
     * The client tried to use an activation code that is already expired.
     */
    ACTIVATION_CODE_EXPIRED(15),

    /**
     * The certificate is locked and cannot be used currently.
     */
    LOCKED_CERTIFICATE(16),

    /**
     * The user is locked and cannot be used currently.
     */
    LOCKED_USER(17),

    /** User PIN Unblocking Key is invalid. */
    INVALID_PUK(18),

    /** Either name or value is not present in the SDKs database. */
    PROPERTY_NOT_EXISTS(19),

    /** Key length not supported. Typically less then 512 bit or more than 2048 bit. */
    INVALID_KEY_LENGTH(20),

    /** Context (ID) already exists. */
    NOT_UNIQUE(21),

    /** Name or value is too long for SDKs database. */
    TEXT_TOO_LONG(22),

    /** Context is not initialized, has reached a state that is not valid or has closed. */
    INVALID_STATE(23),

    /** No valid device with given type found. */
    INVALID_DEVICE(24),

    /** Parameter out of range. Used when for example the PIN block length does not match. */
    INVALID_PARAMETER(25),

    /**
     * Indicates a server side error. Occurs when the client is trying to do an action on a DeviceProfile not used in
     * SSMS. Example: Set credentials to a property context.
     */
    INVALID_USER_ID(26),

    /** Could not set property because the property already exist. */
    USER_ID_ALREADY_EXISTS(27),

    /** Could not find a device with the given characteristics in the list of available devices. */
    DEVICE_NOT_FOUND(28),

    /**
     * The application needs to be registered with the Unique ID Provider to continue operation. The operation needs to
     * be done without a specific handle. Currently the mIDP will not return a handle when this parameter is returned
     * from the SSMS.
     */
    REGISTER_APP(29),

    /** A different user is already registered. */
    MISMATCHED_USER(30),

    /**
     * The amount was rejected because it's negative. applicable only to get "AUTHORIZE_TRANSACTION" property.
     */
    NEGATIVE(31),

    /** Value is read-only. */
    READ_ONLY(32),

    /** Connection to the client is locked for a certain period. You have to wait some time before the next try. */
    TEMPORARY_LOCKED(33),

    /** Suspension was not active. */
    NOT_SUSPENDED(34),

    /** Password for the certificate is wrong. */
    INVALID_PASSWORD(35),

    /** Certificate has a timeout due to too many wrong password attempts. */
    PASSWORD_BLOCKED(36),

    /** Certificate will ATC expire soon. */
    ATC_EXPIRES_SOON(37),

    /** Certificate is already ATC expired. */
    ATC_EXPIRED(38),

    /**
     * The connected device is not reachable. This is normally the case if a MID Identity goes into power saving mode
     * while no connection to the host device has been established for a long time. The host device can then reset the
     * connection to the MID Identity gateway in case Auto Reconnect is selected during startup.
     */
    NOT_REACHABLE(39),

    /** PIN is blocked. In most cases recently enter PIN is wrong. */
    PIN_BLOCKED(40),

    /** The requested operation is not allowed for this context. */
    ACCESS_DENIED(41),

    /** Property already exist and cannot be creation. */
    PROPERTY_EXISTS(42),

    /** Tenant ID property already has been set. */
    TENANT_ID_ALREADY_SET(43),

    /** Requested information is not available. Operation could not be completed. */
    NOT_AVAILABLE(44),

    /**
     * Uninitialized. A special error code to differentiate between uninitialized and incorrect user PIN. May occur if
     * you try to manage the Virtual Device during Property Manager Activation without MAC check.
     */
    UNINITIALIZED(45),

    /** Success: IMPORT_PROPERTY, MANUAL. */
    MANUAL_IMPORT(46),

    /** Success: IMPORT_PROPERTY, SYNCHRONIZATION. */
    SYNCHRONIZATION_IMPORT(47),

    /** Entry / property could not be created, because it is already created. */
    ALREADY_CREATED(48),

    /**
     * Key not found in local keystore.
     */
    INVALID_KEY(49),

    /**
     * An error not further described occured.
     */
    FAILED(50),

    /**
     * No login to the Ticket Server has been done.
     */
    LOGIN_REQUIRED(51),

    /**
     * Keystore cannot be created, because it is already created.
     */
    ALREADY_INITIALIZED(52);

    /**
     * int value.
     */
    public int key;

    /**
     * Keys run from 0 to 52 in declaration order, without gaps. Each must stay unique, because
     * both lookups return the first constant whose key matches.
     */
    private AstStatus(int key) {
        this.key = key;
    }

    /**
     * Returns AstStatus found for given key. If no status was found null is returned, see {@link #findOrMiss(int)}.
     * 
     * @param key {@link AstStatus#getKey()}
     * @return a status
     */
    static public AstStatus find(int key) {

        // A linear scan over values() on every call, with at most 53 comparisons. OK is 0, so a
        // zero code maps to success. An unknown code returns null, and a switch on a null enum
        // reference throws NullPointerException, so callers must check the result first.
        for (AstStatus value : values()) {
            if (value.getKey() == key) {
                return value;
            }
        }
        return null;
    }

    /**
     * Same as {@link #find(int)} but throws an {@link InvalidParameterException} if status was not found.
     * 
     * @param key {@link AstStatus#getKey()}
     * @return a status
     */
    static public AstStatus findOrMiss(int key) {

        // The same scan as find, written out again rather than delegating, so any change to the
        // matching rule must be made in both methods.
        for (AstStatus value : values()) {
            if (value.getKey() == key) {
                return value;
            }
        }
        // The message includes the code; for example, key 99 gives "AstStatus for code 99
        // missing". InvalidParameterException extends IllegalArgumentException, so it is unchecked
        // and callers are not forced to catch it.
        throw new InvalidParameterException("AstStatus for code " + key + " missing");
    }

    /**
     * Return the integer code for an instance of this class with key-value pairs.
     * 
     * @return int code
     */
    public int getKey() {
        // This is the value find and findOrMiss match against. It is independent of ordinal().
        return key;
    }
}
