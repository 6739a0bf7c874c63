/*
 * Two-value connection state, connected or disconnected.
 */
package app.ast.sdkbridge;

public enum ConnectionState2
{
	CONNECTED, DISCONNECTED
}
