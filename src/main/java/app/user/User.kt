/*
 * Holds one user's id and alias, biometric flags and failure count, encrypted password, activation
 * state, push token and resync counter; every field except userId is mutable.
 */
package app.user

data class User(
    val userId: String,
    var userAlias: String = userId,
    var isBiometricRegistered: Boolean = false,
    var isBiometricEnabled: Boolean = false,
    var failedBiometricAttempts: Int = 0,
    var encryptedPassword: String = "",

    // User specific properties
    var isActivated: Boolean = false,
    var isActivationPropertiesSet: Boolean = false,
    var lastSetPushToken: String = "",
    var activatedOn: String = "",
    var resyncCounter: Int = 0
)
