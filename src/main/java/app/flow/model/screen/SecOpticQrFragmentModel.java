/*
 * Immutable screen model for the SecOptic QR screen, carrying only an online flag. That flag alone
 * defines equality and the hash.
 */
package app.flow.model.screen;

import app.screen.ScreenId;

public final class SecOpticQrFragmentModel extends ScreenModel {
	/**
	 * Offline or Online QR code
	 */
	public final boolean isOnline;

	public SecOpticQrFragmentModel(final boolean isOnline) {
		this.isOnline = isOnline;
	}

	public String toString() {
		return "SecOpticQrFragmentModel(isOnline=" + this.isOnline + ')';
	}

	public int hashCode() {
		// An online model hashes to 1 and an offline model hashes to 0, so models with the same
		// flag always collide.
		return this.isOnline ? 1 : 0;
	}

	public boolean equals(final Object other) {
		if(this != other) {
			if(other instanceof SecOpticQrFragmentModel) {
				SecOpticQrFragmentModel model = (SecOpticQrFragmentModel)other;
				if(this.isOnline == model.isOnline) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}

	public ScreenId getScreen() {
		return ScreenId.SECOPTIC_QR_SCREEN;
	}
}
