/*
 * Shows the package names stored on the whitelist for one mode and removes an entry when its
 * remove button is tapped. The number of rows comes from packageNames; items is only searched for
 * a matching app to supply the label and icon. After a removal, packageNames is reloaded from the
 * store, all rows are redrawn, and the view switches between the list and the empty-state text.
 * The constructor does not set that visibility, so the caller does it on first show.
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

public class WhitelistAdapter extends RecyclerView.Adapter {

    /**
     * Searched in full on every bind to find the app behind a package name.
     */
    private List<AppInfo> items = new ArrayList<>();
    /**
     * Supplies one row per entry; replaced wholesale after each removal.
     */
    private List<String> packageNames = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    final private WhiteList whitelistStore;
    private int mode;
    private RecyclerView recyclerView;
    private TextView emptyView;

    public WhitelistAdapter(Context context, List<AppInfo> items, List<String> packageNames, int mode, RecyclerView recyclerView, TextView emptyView) {
        this.context = context;
        this.items = items;
        this.packageNames = packageNames;
        this.mode = mode;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
        this.inflater = LayoutInflater.from(context);
        whitelistStore = new WhiteList(context);
    }

    /**
     * Does not notify the RecyclerView; the caller must call notifyDataSetChanged for new rows to
     * appear.
     */
    public void setPackageNames(List<String> packageNames) {
        this.packageNames = packageNames;
    }

    public WhitelistViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view =  inflater.inflate(R.layout.item_whitelist, null);
        return new WhitelistViewHolder(view);
    }

    public void bindItem(WhitelistViewHolder holder, int position) {
        holder.removeButton.setVisibility(View.VISIBLE);
        holder.addButton.setVisibility(View.GONE);
        // Rows follow packageNames. If no app in items has a matching package, the row shows the
        // package name and no icon.
        holder.title.setText(packageNames.get(position));
        // The icon is cleared first because row holders are reused, and a package with no matching
        // app would otherwise keep the previous row's icon.
        holder.icon.setImageDrawable(null);
        // If several apps share the package name, the last match sets the label and icon.
        for (AppInfo appInfo: items) {
            if (appInfo.getPackageName().equals(packageNames.get(position))) {
                holder.title.setText(appInfo.getAppName());
                holder.icon.setImageDrawable(appInfo.getIcon());
            }
        }
        ClickThrottle.throttleClicks(holder.removeButton).subscribe(aVoid -> {
            // Removes by the row's package name: rows follow the installed apps' order, not the
            // stored list's. The list is then reloaded from the store rather than edited here.
            whitelistStore.removeFromList(packageNames.get(position), mode);
            // For example, with stored [a, b, c] and b removed, this returns [a, c] and the row
            // count drops to 2.
            packageNames = whitelistStore.getListItems(mode);
            setPackageNames(packageNames);
            notifyDataSetChanged();
            // If the list is now empty, it is hidden and the empty-state text shown instead;
            // otherwise the reverse.
            if (packageNames == null || packageNames.size() <= 0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WhitelistViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // packageNames must be non-null here, so the constructor and setPackageNames need a list,
        // even an empty one.
        return packageNames.size();
    }

    class WhitelistViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        ImageView icon, addButton, removeButton;

        public WhitelistViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.item_text_whitelist);
            icon = itemView.findViewById(R.id.item_image_whitelist);
            addButton = itemView.findViewById(R.id.item_image_addwhitelist);
            removeButton = itemView.findViewById(R.id.item_image_removewhitelist);
        }
    }
}
