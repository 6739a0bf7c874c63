/*
 * Keeps the transaction data string given at construction alongside a result LiveData of integer
 * events that observers read.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.event.Event;

public final class TransactionDataViewModel extends ViewModel {
    public final String transactionData;

    public final MutableLiveData<Event<Integer>> resultData;

    public TransactionDataViewModel(String transactionData) {
        this.resultData = new MutableLiveData<Event<Integer>>();
        this.transactionData = transactionData;
    }
}
