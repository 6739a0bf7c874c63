package app.flow.listener;

import app.sdk.request.model.DoLogoutSdkModel;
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

	/** Goes back by the current screen's own number of back stack entries. */
	void navigateBack();

	/** Redraws the screen shown now. */
	void refreshState();

	/** Leaving a screen without a choice logs out. */
	default void onTransactionAction() {
		onTransactionAction(new DoLogoutSdkModel());
	}

	default void onScreenModel() {
		onTransactionAction();
	}

	default void closeTransaction() {
		onTransactionAction();
	}

	default void onCountChanged() {
		onCountChanged(1);
	}

	default void goBack() {
		navigateBack();
	}

	default void popBack() {
		navigateBack();
	}

	default void popBackStack() {
		navigateBack();
	}

	default void closeMenu() {
		navigateBack();
	}

	default boolean isLoginFormNumericOnly() {
		return isEnabled();
	}
}
