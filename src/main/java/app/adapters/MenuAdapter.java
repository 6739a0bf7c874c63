/*
 * Builds a menu list in which each MenuDataModel row is either a plain text row or a row with a
 * switch, chosen by whether the model carries a menuSwitchModel. Taps on a title go to
 * PopUpListener.onMenuSelected, and taps on a switch go to onShowPopUp. The row whose text equals
 * the localised user-settings string also hosts a nested list of SubMenuModel entries. That list
 * is supplied later through switchSubmenuList and drawn by SubMenuAdapter, and every such nested
 * list takes recycled views from one pool owned by this adapter.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrira.consors.R;

import app.flow.listener.PopUpListener;
import app.flow.model.MenuDataModel;
import app.flow.model.MenuSwitchModel;
import app.flow.model.SubMenuModel;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts null, so the settings row gets no nested adapter until switchSubmenuList is called.
     */
    public List<SubMenuModel> submenus;
    public final List<MenuDataModel> menuItems;
    public final PopUpListener listener;
    /**
     * Created once per adapter and given to each nested submenu RecyclerView, so their row views
     * can be reused between them.
     */
    public final RecyclerView.RecycledViewPool sharedPool;

    @Override
    public int getItemViewType(int position) {
        // Type 0 selects item_menu_simple and type 1 selects item_menu_with_toggle in
        // onCreateViewHolder; any other type would also get the simple layout.
        return this.menuItems.get(position).menuSwitchModel == null ? 0 : 1;
    }

    public MenuAdapter(List<MenuDataModel> menuItems, PopUpListener clickListeners) {
        super();
        this.menuItems = menuItems;
        this.listener = clickListeners;
        this.sharedPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MenuAdapter.MenuViewHolder holder;
        View view;
        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_with_toggle, parent, false);
            holder = new MenuAdapter.MenuViewHolder(view);
            return holder;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menu_simple, parent, false);
            holder = new MenuAdapter.MenuViewHolder(view);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuAdapter.MenuViewHolder temp = (MenuAdapter.MenuViewHolder)holder;
        temp.titleView.setText(this.menuItems.get(position).menuText);
        // toggleBtn is null when the inflated layout has no menu_switch view, and then switch
        // state and label colours are skipped.
        if (temp.toggleBtn != null) {
            Switch btn = temp.toggleBtn;
            MenuSwitchModel model = this.menuItems.get(position).menuSwitchModel;
            // A missing switch model binds as unchecked. Both branches set both labels, so a
            // recycled holder keeps no colours from its previous row: checked gives
            // switchBtnOffColor and warmGrey, unchecked gives switchButtonColor and
            // switchBtnOffColor.
            btn.setChecked(model != null ? model.isSelected : false);
            if (btn.isChecked()) {
                if (temp.toggleTxt != null) {
                    temp.toggleTxt.setTextColor(btn.getResources().getColor(R.color.switchBtnOffColor));
                }
                if (temp.toggleTxt2 != null) {
                    temp.toggleTxt2.setTextColor(btn.getResources().getColor(R.color.warmGrey));
                }
            } else {
                if (temp.toggleTxt != null) {
                    temp.toggleTxt.setTextColor(btn.getResources().getColor(R.color.switchButtonColor));
                }
                if (temp.toggleTxt2 != null) {
                    temp.toggleTxt2.setTextColor(btn.getResources().getColor(R.color.switchBtnOffColor));
                }
            }
        }

        String menuText = this.menuItems.get(position).menuText;
        String settingsText = temp.titleView.getContext().getResources().getString(R.string.menu_item_user_settings);
        // The settings row is found by comparing its text with the localised string resource, so
        // it follows the current language instead of a fixed position.
        if (Intrinsics.areEqual(menuText, settingsText)) {
            temp.submenuList.getContext();
            LinearLayoutManager manager = new LinearLayoutManager(temp.submenuList.getContext(), 1, false);
            manager.setInitialPrefetchItemCount(3);
            temp.submenuList.setLayoutManager(manager);
            SubMenuAdapter subMenuAdapter = null;
            if (this.submenus != null) {
                subMenuAdapter = new SubMenuAdapter(this.submenus, this.listener);
            }

            temp.submenuList.setAdapter(subMenuAdapter);
            temp.submenuList.setRecycledViewPool(this.sharedPool);
        } else {
            // Other rows clear the nested adapter, so a recycled holder that once showed the
            // settings row does not keep showing its submenu.
            temp.submenuList.setAdapter(null);
        }

    }

    @Override
    public int getItemCount() {
        return this.menuItems.size();
    }

    public final class MenuViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final RecyclerView submenuList;
        public final Switch toggleBtn;
        public final TextView toggleTxt;
        public final TextView toggleTxt2;

        private final void setClickListeners() {
            this.titleView.setOnClickListener(view -> this.onMenuClick(view));
            if (this.toggleBtn != null) {
                this.toggleBtn.setOnClickListener(view -> this.onToggleClick(view));
            }
        }

        private final void onMenuClick(View item) {
            int position = this.getAdapterPosition();
            // NO_POSITION comes back when the holder's item was removed or the data is being
            // refreshed; the tap is dropped instead of indexing the list with -1.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            MenuAdapter.this.listener.onMenuSelected(MenuAdapter.this.menuItems.get(position).menuItem, position);
        }

        private final void onToggleClick(View item) {
            int position = this.getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The Switch has already flipped when its click listener runs, so isChecked gives the
            // new state. The labels are recoloured here as in onBindViewHolder, but the
            // MenuSwitchModel is not updated, so a later bind reads the state from
            // model.isSelected again.
            MenuAdapter.this.listener.onShowPopUp(MenuAdapter.this.menuItems.get(position).menuItem, position, this.toggleBtn.isChecked());
            if (this.toggleBtn.isChecked()) {
                if (this.toggleTxt != null) {
                    this.toggleTxt.setTextColor(item.getResources().getColor(R.color.switchBtnOffColor));
                }

                if (this.toggleTxt2 != null) {
                    this.toggleTxt2.setTextColor(item.getResources().getColor(R.color.warmGrey));
                }
            } else {
                if (this.toggleTxt != null) {
                    this.toggleTxt.setTextColor(item.getResources().getColor(R.color.switchButtonColor));
                }

                if (this.toggleTxt2 != null) {
                    this.toggleTxt2.setTextColor(item.getResources().getColor(R.color.switchBtnOffColor));
                }
            }

        }

        public MenuViewHolder(View itemView) {
            super(itemView);
            View found = itemView.findViewById(R.id.menu_text_tv);
            this.titleView = (TextView)found;
            found = itemView.findViewById(R.id.submenu_rv);
            this.submenuList = (RecyclerView)found;
            this.toggleBtn = (Switch)itemView.findViewById(R.id.menu_switch);
            this.toggleTxt = (TextView)itemView.findViewById(R.id.swtich_on_tv);
            this.toggleTxt2 = (TextView)itemView.findViewById(R.id.swtich_off_tv);
            this.setClickListeners();
        }
    }

    /** Shows the given submenu under the user-settings row (an empty list collapses it). */
    public final void switchSubmenuList(List<SubMenuModel> submenuList) {
        this.submenus = submenuList;
        // notifyDataSetChanged rebinds every row, and that rebind is what rebuilds the settings
        // row's nested adapter from the new list.
        notifyDataSetChanged();
    }
}
