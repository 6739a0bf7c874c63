/*
 * Immutable pair of flags that tells whether a transaction pop-up is shown and whether it reports
 * success.
 */
package app.flow.model;

public final class TransactionPopUpModel {
	public final boolean isShown;

	public final boolean isSuccess;

	public TransactionPopUpModel(final boolean isShown, final boolean isSuccess) {
		this.isShown = isShown;
		this.isSuccess = isSuccess;
	}

	public String toString() {
		return "TransactionPopUpModel(isShown=" + this.isShown + ", isSuccess=" + this.isSuccess + ')';
	}

	public int hashCode() {
		// The hash folds the flags with factor 31, so the four combinations stay distinct: both
		// true gives 31+1=32, shown only gives 31, success only gives 1, and neither gives 0.
		int result = this.isShown ? 1 : 0;
		result = result * 31 + (this.isSuccess ? 1 : 0);
		return result;
	}

	public boolean equals(final Object other) {
		if(this != other) {
			if(other instanceof TransactionPopUpModel) {
				TransactionPopUpModel model = (TransactionPopUpModel)other;
				if(this.isShown == model.isShown && this.isSuccess == model.isSuccess) {
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}
}
