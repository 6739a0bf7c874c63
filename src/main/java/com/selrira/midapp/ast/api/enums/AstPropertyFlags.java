package com.selrira.midapp.ast.api.enums;

import app.sdk.property.SdkPropertyFlag;

/**
 * Contains property flag constants.
 */
public final class AstPropertyFlags {

    /**
     * Synchronize property with the SSMS.
     * 
     * @see #VALUE_ENCRYPTED
     * @see #CONFIDENTIAL
     * @see #READ_ONLY
     */
    public final static int CACHE_POLICY_SYNCHRONIZE_FROM_SDK = SdkPropertyFlag.SYNCHRONIZE_FROM_SDK.getValue();

    /**
     * Property is synchronized from the SSMS and delivered on demand (read only).
     * 
     * @see #VALUE_ENCRYPTED
     * @see #CONFIDENTIAL
     * @see #UNIQUE_TO_USER
     */
    public final static int CACHE_POLICY_SYNCHRONIZE_FROM_SSMS = SdkPropertyFlag.SYNCHRONIZE_FROM_SSMS.getValue();

    /**
     * Property must not be stored permanently (changeable value)
     * 
     * @see #VALUE_ENCRYPTED
     * @see #CONFIDENTIAL
     * @see #UNIQUE_TO_USER
     */
    public final static int CACHE_POLICY_SDK_CACHE_ONLY = SdkPropertyFlag.SDK_CACHE_ONLY.getValue();

    /**
     * Property value must be stored encrypted.
     */
    public final static int VALUE_ENCRYPTED = SdkPropertyFlag.VALUE_ENCRYPTED.getValue();

    /**
     * Property must be stored inside midp keystore and may not leave it.
     * 
     * @see #VALUE_ENCRYPTED
     * @see #CONFIDENTIAL
     * @see #UNIQUE_TO_USER
     */
    public final static int CONFIDENTIAL = SdkPropertyFlag.CONFIDENTIAL.getValue();

    /**
     * Must be stored encrypted and an indicator that this context belongs to a specific user.
     * 
     * @see #VALUE_ENCRYPTED
     * @see #CONFIDENTIAL
     * @see #UNIQUE_TO_USER
     */
    public final static int UNIQUE_TO_USER = SdkPropertyFlag.UNIQUE_TO_USER.getValue();

    /** No flags set. */
    public final static int NONE = 0;

    /** No caching. */
    public final static int CACHE_POLICY_NO_CACHING = 0;

    /** Value is read-only. */
    public final static int READ_ONLY = SdkPropertyFlag.READ_ONLY.getValue();

    /**
     * Value is stored in keystore (no extra unwrapping key needed).
     */
    public final static int IN_KEYSTORAGE = 0x00000400;

    /**
     * The MIDP stores local changes and caches them until a connection is established. This flag is not modifiable by
     * the application.
     */
    public final static int SYNCHRONIZATION_PENDING = 0x00000800;

    /**
     * No restrictions for application / portal access.
     */
    public final static int APP_PORTAL_ACCESS_ALL = 0;

    /**
     * For internal use. Not allowed for third party application.
     */
    public final static int APP_PORTAL_ACCESS_NO_APP = 0x00000080;

    /**
     * For internal use. Not allowed for third party application.
     */
    public final static int APP_PORTAL_ACCESS_NO_PORTAL = 0x00000040;

    /**
     * Neither property name nor property value must be modified or deleted by anyone other than the application or SDK
     * itself - even if context owner or MIDP owner has elevated claims.
     */
    public final static int APP_PORTAL_ACCESS_SDK_SSMS_ONLY = 0x000000c0;
}
