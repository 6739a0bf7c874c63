package app.flow.listener;

import app.sdk.request.model.SdkRequestModel;
import app.flow.model.screen.ScreenModel;

// Screen related "events"
public interface ScreenListener {	
	/**
	 * Called with the model describing the screen that should be shown.
	 */
	void onScreenModel(final ScreenModel screenModel);
	boolean isEnabled();

	void onCountChanged(int count);

	void onTransactionAction(SdkRequestModel sdkRequestModel);
}
