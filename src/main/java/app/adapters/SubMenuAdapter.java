/*
 * Draws SubMenuModel entries as single-text rows from item_sub_menu_item and reports a tapped
 * entry's subMenuItem and position to PopUpListener.onSubMenuSelected. MenuAdapter builds one for
 * the user-settings row, and it keeps the list object it was given.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrira.consors.R;

import app.flow.listener.PopUpListener;
import app.flow.model.SubMenuModel;

import java.util.List;

public final class SubMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final List<SubMenuModel> menuItems;
    public final PopUpListener listener;

    public SubMenuAdapter(List<SubMenuModel> menuItems, PopUpListener clickListeners) {
        super();
        this.menuItems = menuItems;
        this.listener = clickListeners;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_menu_item, parent, false);
        SubMenuAdapter.SubMenuViewHolder holder = new SubMenuAdapter.SubMenuViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SubMenuAdapter.SubMenuViewHolder temp = (SubMenuAdapter.SubMenuViewHolder)holder;
        temp.titleView.setText(this.menuItems.get(position).menuText);
    }

    @Override
    public int getItemCount() {
        return this.menuItems.size();
    }

    public final class SubMenuViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;

        private final void setClickListeners() {
            // The listener is set once, when the holder is created; binding only changes the text,
            // so reused holders keep this listener.
            this.titleView.setOnClickListener(view -> this.onItemClick(view));
        }

        private final void onItemClick(View item) {
            // The position is read at tap time from getAdapterPosition, so the reported item
            // follows the row the holder currently shows.
            SubMenuAdapter.this.listener.onSubMenuSelected(SubMenuAdapter.this.menuItems.get(this.getAdapterPosition()).subMenuItem, this.getAdapterPosition());
        }

        public SubMenuViewHolder(View itemView) {
            super(itemView);
            View found = itemView.findViewById(R.id.menu_text_tv);
            this.titleView = (TextView)found;
            this.setClickListeners();
        }
    }
}
