/*
 * Binds the float menu's navigation items into a RecyclerView and passes taps out through
 * OnItemClickListener. setItems swaps the list reference as a whole and redraws every cell, and a
 * null list shows no cells. Each cell picks its icon in order: a local resource, then a remote
 * address through Glide, then the default drawable.
 */
package com.velvonex.sdk.usercenter.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velvonex.sdk.entity.UserCenterItem;
import com.velvonex.sdk.usercenter.R;

import java.util.ArrayList;

/**
 * The cells of the float menu: an icon and a title per navigation item. Built-in items carry a
 * local icon; server items carry an icon address, loaded with Glide.
 */
public class MenuViewItemAdapter extends RecyclerView.Adapter<MenuViewItemAdapter.ItemViewHolder> {

    /**
     * May be null: the menu is built before the navigation list has arrived.
     */
    private ArrayList<UserCenterItem> items;
    /**
     * Optional: taps are ignored while it is null. It is read at click time, so a listener set
     * after binding still gets the taps.
     */
    private OnItemClickListener onItemClickListener;

    public MenuViewItemAdapter(ArrayList<UserCenterItem> items) {
        this.items = items;
    }

    /**
     * Keeps the caller's list reference, not a copy. notifyDataSetChanged redraws all cells, since
     * nothing says which ones changed.
     */
    public void setItems(ArrayList<UserCenterItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jh_menu_view_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // position is always below getItemCount, which is 0 for a null list, so items is non-null
        // whenever a cell is bound.
        final UserCenterItem item = items.get(position);
        Integer iconResId = item.getIconResId();
        // A resource id of 0 counts as absent, because Android never assigns 0 to a resource. For
        // example, id 0 together with an icon address goes to Glide.
        if (iconResId != null && iconResId != 0) {
            holder.icon.setImageResource(iconResId);
        } else if (!TextUtils.isEmpty(item.getIcon())) {
            // The default drawable shows while loading and on failure, so a recycled cell never
            // keeps the previous item's image.
            Glide.with(holder.icon.getContext())
                    .load(item.getIcon())
                    .placeholder(R.drawable.jh_menu_item_default_icon)
                    .error(R.drawable.jh_menu_item_default_icon)
                    .into(holder.icon);
        } else {
            holder.icon.setImageResource(R.drawable.jh_menu_item_default_icon);
        }
        // A built-in item the SDK has no title for still shows something to tap: its identifier.
        String title = item.getTitle();
        holder.title.setText(TextUtils.isEmpty(title) ? item.getItemIdentifier() : title);
        // Each bind sets a new click listener around the current item, so a recycled cell reports
        // the item it now shows.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(UserCenterItem item);
    }

    /**
     * Looks up the icon and title views once per cell, so rebinding does no view lookups.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.jh_menu_item_icon);
            title = itemView.findViewById(R.id.jh_menu_item_title);
        }
    }
}
