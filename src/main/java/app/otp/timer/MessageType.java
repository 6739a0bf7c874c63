/*
 * Three kinds of message a caller can tag: informational, error and success.
 */
package app.otp.timer;

public enum MessageType {
    INFO,
    ERROR,
    SUCCESS;
}
