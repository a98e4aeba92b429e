/*
 * Shows the navigation drawer's menu rows, where each item is a string resource id turned into the
 * row's title. Taps on a row are throttled and passed to an optional listener together with the
 * row's position, and the listener decides what each position does.
 */
package com.mivania.CleanAssistant.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.view.ClickThrottle;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter {

    /**
     * String resource ids, resolved to text when each row is bound.
     */
    private List<Integer> items;
    private OnItemClickListener listener;
    private Context context;

    /**
     * Receives the tapped row's container view and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public DrawerAdapter(Context context, List<Integer> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Returns the same list the adapter reads, so a caller can map a clicked position back to its
     * resource id.
     */
    public List<Integer> getItems() {
        return items;
    }

    public DrawerViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_drawer_list, null);
        return new DrawerViewHolder(view);
    }

    public void bindItem(DrawerViewHolder holder, int position) {
        holder.title.setText(context.getResources().getString(items.get(position)));
        // The listener is read at tap time, so one set after binding still gets taps; with no
        // listener set, taps are ignored.
        ClickThrottle.throttleClicks(holder.container).subscribe(aVoid -> {
            if (listener != null) {
                listener.onItemClick(holder.container, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((DrawerViewHolder) holder, position);
    }

    public class DrawerViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        RelativeLayout container;

        public DrawerViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.item_tv_drawer);
            container = itemView.findViewById(R.id.rl_menu_item);
        }
    }
}
