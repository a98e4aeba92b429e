/*
 * Lists apps that are not yet on the whitelist for one mode and lets the user add each one. The
 * constructor keeps the caller's list and runs refresh(), which removes from that list any app
 * whose package name the store already holds for mode, then shows either the RecyclerView or the
 * empty-state text. Tapping a row's add button stores that package, runs refresh() again so the
 * app drops out, and redraws every row.
 */
package com.mivania.CleanAssistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.model.AppInfo;
import com.mivania.CleanAssistant.util.WhiteList;
import com.mivania.CleanAssistant.view.ClickThrottle;

import java.util.ArrayList;
import java.util.List;

public class AddWhitelistAdapter extends RecyclerView.Adapter {

    private List<AppInfo> items = new ArrayList<>();
    /**
     * A copy of items that refresh() iterates over, so entries can be removed from items during
     * that loop.
     */
    private List<AppInfo> snapshot = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private final WhiteList whitelistStore;
    /**
     * Passed to every store call to choose which of the store's lists is read or written.
     */
    private int mode;
    private RecyclerView recyclerView;
    private TextView emptyView;

    public AddWhitelistAdapter(Context context, List<AppInfo> items, int mode, RecyclerView recyclerView, TextView emptyView) {
        this.context = context;
        // The list is kept by reference, so the removals in refresh() also shrink the caller's
        // list.
        this.items = items;
        this.mode = mode;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.inflater = LayoutInflater.from(context);
        whitelistStore = new WhiteList(context);
        // Runs before the first layout, so apps already on the list never show as rows.
        refresh();
    }

    public AddWhitelistViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view =  inflater.inflate(R.layout.item_whitelist, null);
        return new AddWhitelistViewHolder(view);
    }

    public void bindItem(AddWhitelistViewHolder holder, int position) {
        holder.removeButton.setVisibility(View.GONE);
        holder.addButton.setVisibility(View.VISIBLE);
        holder.label.setText(items.get(position).getAppName());
        holder.icon.setImageDrawable(items.get(position).getIcon());
        // The click handler uses the position captured when this row was bound.
        ClickThrottle.throttleClicks(holder.addButton).subscribe(aVoid -> {
            // For example, tapping row 2 stores that app's package. refresh() then removes the app
            // from items, which shrinks the count by one, and notifyDataSetChanged rebinds all
            // remaining rows.
            whitelistStore.addToList(items.get(position).getPackageName(), mode);
            refresh();
            notifyDataSetChanged();
        });
    }

    // Drops apps that are already on the list and toggles the empty view.
    private void refresh() {
        snapshot.clear();
        snapshot.addAll(items);

        // The store's list is fetched again for each app. For example, with items [a, b, c] and
        // stored [b], only b is removed and items becomes [a, c].
        for (AppInfo app : snapshot)
            for (String name : whitelistStore.getListItems(mode))
                if (app.getPackageName().equals(name))
                    items.remove(app);
        // If no apps are left, the list is hidden and the empty-state text is shown; otherwise the
        // reverse.
        if (items == null || items.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((AddWhitelistViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class AddWhitelistViewHolder extends RecyclerView.ViewHolder {

        TextView label;
        ImageView icon, addButton, removeButton;

        public AddWhitelistViewHolder(View itemView) {
            super(itemView);

            label = itemView.findViewById(R.id.item_text_whitelist);
            icon = itemView.findViewById(R.id.item_image_whitelist);
            addButton = itemView.findViewById(R.id.item_image_addwhitelist);
            removeButton = itemView.findViewById(R.id.item_image_removewhitelist);
        }
    }
}
