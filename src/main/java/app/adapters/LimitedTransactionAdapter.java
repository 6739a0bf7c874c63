/*
 * Renders TransactionItem entries as title/content rows from item_json_transaction, showing at
 * most limit rows. onBindViewHolder fills a row in stages: the title, then the content (IBAN
 * values grouped into blocks of four), then an optional prefix and suffix that rewrite the content
 * text. Hidden views are set visible again when a later item has text, since holders are reused.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrira.consors.R;

import app.flow.model.TransactionItem;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.Regex;

import kotlin.text.StringsKt;

import java.util.List;

public final class LimitedTransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<TransactionItem> transactionItems;
    /**
     * The row cap read by getItemCount, where 0 means no cap; it is public and not final, and a
     * change shows on screen only after the adapter is notified.
     */
    public int limit;

    public LimitedTransactionAdapter(List<? extends TransactionItem> transactionItems, int limit) {
        super();
        this.transactionItems = (List<TransactionItem>) transactionItems;
        this.limit = limit;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_json_transaction, parent, false);
        LimitedTransactionAdapter.LimitedTransactionViewHolder holder = new LimitedTransactionAdapter.LimitedTransactionViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LimitedTransactionAdapter.LimitedTransactionViewHolder temp = (LimitedTransactionAdapter.LimitedTransactionViewHolder)holder;
        // An empty title or empty content hides that view instead of leaving a blank
        // line.
        if (!Intrinsics.areEqual(this.transactionItems.get(position).title, "")) {
            temp.titleView.setText(this.transactionItems.get(position).title);
            temp.titleView.setVisibility(View.VISIBLE);
        } else {
            temp.titleView.setVisibility(View.GONE);
        }

        String value;
        TextView content;
        if (!Intrinsics.areEqual(this.transactionItems.get(position).content, "")) {
            temp.contentView.setVisibility(View.VISIBLE);
            // The IBAN check ignores case. Whitespace is stripped, then a space follows every four
            // characters: "AB12 CD34EF" becomes "AB12CD34EF" and then "AB12 CD34 EF", while an
            // exact multiple of four such as "AB12CD34" ends with a trailing space.
            if (StringsKt.contains(this.transactionItems.get(position).title, "IBAN", true)) {
                content = temp.contentView;
                value = this.transactionItems.get(position).content;
                value = (new Regex("\\s+")).replace(value, "");
                Regex text = new Regex("....");
                content.setText(text.replace(value, "$0 "));
            } else {
                content = temp.contentView;
                value = this.transactionItems.get(position).content;
                content.setText(value);
            }
        } else {
            temp.contentView.setVisibility(View.GONE);
        }

        value = this.transactionItems.get(position).prefix;
        if (value != null && !StringsKt.isBlank(value)) {
            // A non-blank prefix rebuilds the content text as prefix, space, raw content, space,
            // which replaces any IBAN grouping set above; visibility is left as set above, so a
            // row with empty content stays hidden.
            temp.contentView.setText("");
            temp.contentView.setText(this.transactionItems.get(position).prefix);
            temp.contentView.append(" " + this.transactionItems.get(position).content + " ");
        }

        value = this.transactionItems.get(position).suffix;
        if (value != null && !StringsKt.isBlank(value)) {
            // The suffix is appended, after one space, to whatever text the view holds at this
            // point.
            temp.contentView.append(" " + this.transactionItems.get(position).suffix);
        }

    }

    @Override
    public int getItemCount() {
        // Example: limit 3 with 5 items gives 3 rows, limit 10 with 5 items gives 5, and limit 0
        // gives all 5.
        return this.limit != 0 && this.limit < this.transactionItems.size() ? this.limit : this.transactionItems.size();
    }

    public final class LimitedTransactionViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView contentView;

        public LimitedTransactionViewHolder(View itemView) {
            super(itemView);
            View found = itemView.findViewById(R.id.title_tv);
            this.titleView = (TextView)found;
            found = itemView.findViewById(R.id.content);
            this.contentView = (TextView)found;
        }
    }
}
