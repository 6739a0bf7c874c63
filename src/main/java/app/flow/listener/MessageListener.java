package app.flow.listener;

/**
 * Callback receiving one message string and no other context.
 */
public interface MessageListener {
	void onMessage(String message);
}
