/*
 * Exception that EncryptedPair.parse throws when its input is empty or lacks the separator.
 */
package app.event.util

class DecryptionException(message:String) : Exception(message) {
    companion object
}
