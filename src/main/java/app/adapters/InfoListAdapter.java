/*
 * Shows a list of strings as tappable rows, one item_info_retchiles row per string, and passes a
 * tapped row's string and position to the CodeListener it was given. The adapter keeps the list
 * object it received, so getItemCount and clicks read that list directly, and changes to it appear
 * only after the adapter is notified. Each holder wires its click listener once, in its
 * constructor, and onBindViewHolder only updates the text and the divider's visibility.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrira.consors.R;

import app.config2.LanguageConfig;

import app.flow.listener.CodeListener;

import java.util.List;

public final class InfoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<String> items;
    public final CodeListener listener;

    public InfoListAdapter(List<String> itemList, CodeListener clickListeners) {
        super();
        this.items = itemList;
        this.listener = clickListeners;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_retchiles, parent, false);
        InfoListAdapter.InfoViewHolder holder = new InfoListAdapter.InfoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InfoListAdapter.InfoViewHolder temp = (InfoListAdapter.InfoViewHolder)holder;
        temp.title.setText(this.items.get(position));
        LanguageConfig languageConfig = LanguageConfig.instance;
        // Only the final row drops its divider, so no separator trails the list.
        if (position == this.items.size() - 1) {
            temp.divider.setVisibility(View.GONE);
        } else {
            // The else branch is needed because holders are recycled: a holder last bound to the
            // final row would otherwise keep its divider hidden when reused for another row.
            temp.divider.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public final class InfoViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final View divider;

        private final void setClickListeners() {
            this.title.setOnClickListener(view -> this.onTitleClick(view));
        }

        private final void onTitleClick(View item) {
            // The position is read at tap time with getAdapterPosition, not captured at bind, so a
            // recycled holder reports the row it currently shows.
            InfoListAdapter.this.listener.onCode(InfoListAdapter.this.items.get(this.getAdapterPosition()), this.getAdapterPosition());
        }

        public InfoViewHolder(View itemView) {
            super(itemView);
            View found = this.itemView.findViewById(R.id.menu_title);
            this.title = (TextView)found;
            found = this.itemView.findViewById(R.id.divider);
            this.divider = found;
            this.setClickListeners();
        }
    }
}
