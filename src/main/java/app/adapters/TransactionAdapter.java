/*
 * Shows every TransactionItem as a title/content row from item_json_transaction, with no row cap
 * and no hiding of empty fields, unlike LimitedTransactionAdapter. When a title contains IBAN in
 * any case, its content is regrouped into space-separated blocks of four characters; any other
 * content is shown as given.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrira.consors.R;

import app.flow.model.TransactionItem;

import kotlin.text.Regex;

import kotlin.text.StringsKt;

import java.util.List;

public final class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<TransactionItem> transactionItems;

    public TransactionAdapter(List<? extends TransactionItem> transactionItems) {
        super();
        // The cast lets the field be typed List<TransactionItem>; the adapter only reads from it.
        this.transactionItems = (List<TransactionItem>) transactionItems;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_json_transaction, parent, false);
        TransactionAdapter.TransactionViewHolder holder = new TransactionAdapter.TransactionViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TransactionAdapter.TransactionViewHolder temp = (TransactionAdapter.TransactionViewHolder)holder;
        // Both views are set on every bind, so a recycled holder never shows the previous row's
        // text.
        temp.titleView.setText(this.transactionItems.get(position).title);
        String value;
        TextView content;
        if (StringsKt.contains(this.transactionItems.get(position).title, "IBAN", true)) {
            content = temp.contentView;
            value = this.transactionItems.get(position).content;
            // Example: content " AB12 CD34 EF" loses all whitespace to become "AB12CD34EF", and
            // then the four-character regex adds a space after each full group, giving "AB12 CD34
            // EF".
            value = (new Regex("\\s+")).replace(value, "");
            Regex text = new Regex("....");
            content.setText(text.replace(value, "$0 "));
        } else {
            content = temp.contentView;
            value = this.transactionItems.get(position).content;
            content.setText(value);
        }

    }

    @Override
    public int getItemCount() {
        return this.transactionItems.size();
    }

    public final class TransactionViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView contentView;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            View found = itemView.findViewById(R.id.title_tv);
            this.titleView = (TextView)found;
            found = itemView.findViewById(R.id.content);
            this.contentView = (TextView)found;
        }
    }
}
