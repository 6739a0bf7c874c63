/*
 * Holds two encoded text parts and joins or splits them around the separator "-_-". toString
 * writes the joined form and parse reads it back. As a result, parse(codec, pair.toString())
 * returns the same two parts, as long as neither part itself contains the separator.
 */
package app.event.util

class EncryptedPair(val encoder: BinaryCodec, val leftPart: String, val rightPart: String) {
    /**
     * In this byte-array form, each part goes through encoder.encode, and the toString of that
     * result is what gets stored.
     */
    constructor(encoder: BinaryCodec, leftPart: ByteArray, rightPart: ByteArray) : this(encoder, encoder.encode(leftPart).toString(), encoder.encode(rightPart).toString())

    override fun toString(): String {
        return "$leftPart-_-$rightPart"
    }

    companion object {
        fun parse(encodingProvider: BinaryCodec, input: String): EncryptedPair {
            // An empty input, or one without "-_-", is rejected with DecryptionException before
            // any splitting happens.
            if (input.isEmpty() || !input.contains("-_-")) {
                throw DecryptionException(String.format("Invalid input given for decryption operation. Make sure you provide a string that was previously encrypted by RxFingerprint. empty: %s, correct format: %s", input.isEmpty(), input.contains("-_-")))
            }
            // Only the first two pieces are kept: "a-_-b-_-c" gives left "a" and right "b", while
            // "a-_-" gives an empty right part.
            val decrypted = input.split("-_-").toTypedArray()
            return EncryptedPair(encodingProvider, decrypted[0], decrypted[1])
        }
    }
}
