package app.flow.listener;

import app.sdk.request.model.SdkRequestModel;

/**
 * Callback receiving one message string and no other context; also takes the screens' SDK requests.
 */
public interface MessageListener {
	void resetSdk(String message);

	default void resetSdk() {
		resetSdk("");
	}

	void doRequest(SdkRequestModel model);
}
