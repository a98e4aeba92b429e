/*
 * Adapts a list of ScanEntity results to rows with icon, name, size and a selection mark, laid out
 * according to the CleanTask.TaskType mode. Accelerate shows the size and a check toggle,
 * Powersave shows the toggle without the size, and Cooldown hides both. Toggling flips the
 * entity's checked flag and notifies OnSelectionChangedListener. Callers then read countSelected,
 * getSelectedNames or getSelectedSize. Row taps go to OnItemClickListener with the position
 * captured at bind time, which is why removeItem rebinds every remaining row.
 */
package com.mivania.CleanAssistant.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvishew.xlog.XLog;
import com.mivania.CleanAssistant.R;
import com.mivania.CleanAssistant.model.ScanEntity;
import com.mivania.CleanAssistant.util.CleanTask;
import com.mivania.CleanAssistant.util.FormatUtils;
import com.mivania.CleanAssistant.view.ClickThrottle;

import java.util.ArrayList;
import java.util.List;

public class ScanResultsAdapter extends RecyclerView.Adapter
{
    private Context context;
    /**
     * The empty list is replaced by the constructor's data. getItemCount treats null as empty, but
     * the other methods index the list directly and need it non-null.
     */
    private List<ScanEntity> items = new ArrayList<>();
    private CleanTask.TaskType mode;
    private OnItemClickListener itemClickListener;
    private OnSelectionChangedListener selectionListener;

    public ScanResultsAdapter(Context ctx, CleanTask.TaskType mode, List<ScanEntity> data)
    {
        this.mode = mode;
        context = ctx;
        // The caller's list is kept by reference, so removeItem and checked toggles change that
        // list itself.
        items = data;
        XLog.tag("AssScanResultsAdapter xyz").i("AssScanResultsAdapter: data = " + data);
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        itemClickListener = listener;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener)
    {
        selectionListener = listener;
    }

    public void removeItem(int index)
    {
        items.remove(index);
        notifyItemRemoved(index);
        // Removing an index shifts later rows down. Rebinding them all refreshes the positions
        // captured in their click handlers. For example, after removing 2 of 5, the old row 3 is
        // rebound as 2; otherwise its taps would still report 3.
        notifyItemRangeChanged(0, items.size());
        if (selectionListener != null)
        {
            // Removing a checked item changes the totals, so listeners are told just as on a
            // toggle.
            selectionListener.onSelectionChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindViewHolder((AppViewHolder) holder, position);
    }

    @Override
    public int getItemCount()
    {
        int size = 0;
        // Each listed mode reports the full list size. A mode not covered by these cases yields 0
        // and no rows are shown.
        switch (mode)
        {
            case Accelerate:
                size = items != null ? items.size() : 0;
                break;
            case Cooldown:
                size = items != null ? items.size() : 0;
                break;
            case Powersave:
                size = items != null ? items.size() : 0;
                break;
        }
        return size;
    }

    public ScanEntity getItem(int position)
    {
        return items.get(position);
    }

    /**
     * Walks every item and counts those flagged checked, so the result matches the marks last
     * toggled.
     */
    public int countSelected()
    {
        int num = 0;
        for (int i = 0; i < items.size(); i++)
        {
            ScanEntity entity = items.get(i);
            if (entity.isChecked())
            {
                num++;
            }
        }
        return num;
    }

    public List<String> getSelectedNames()
    {
        List<String> selected = new ArrayList<>();
        
        for (int i = 0; i < items.size(); i++)
        {
            ScanEntity entity = items.get(i);
            if (entity.isChecked())
            {
                // Collects package names rather than display names, in list order.
                selected.add(entity.getScanInfo().getPackageName());
            }
        }
        return selected;
    }

    public long getSelectedSize()
    {
        long size = 0;
        for (int i = 0; i < items.size(); i++)
        {
            ScanEntity entity = items.get(i);
            if (entity.isChecked())
            {
                // Sizes are summed as long. For example, checked items of 1,048,576 and 524,288
                // give 1,572,864.
                size += entity.getScanInfo().getSize();
            }
        }
        return size;
    }

    /**
     * Caches the four child views of item_app so binding does not look them up again.
     */
    public class AppViewHolder extends RecyclerView.ViewHolder
    {
        ImageView icon;
        TextView nameView;
        TextView sizeView;
        ImageView selectView;

        public AppViewHolder(View itemView)
        {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_appicon);
            nameView = itemView.findViewById(R.id.tv_appname);
            sizeView = itemView.findViewById(R.id.tv_memorysize);   
            selectView = itemView.findViewById(R.id.iv_select);
        }
    }

    public AppViewHolder inflateViewHolder(final ViewGroup parentView, int viewType)
    {
        // Passing the parent with attachToRoot false gives the row correct layout params without
        // adding it to the list, which RecyclerView does itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_app, parentView, false);
        AppViewHolder appViewHolder = new AppViewHolder(itemView);

        return appViewHolder;
    }

    public void bindViewHolder(final AppViewHolder holder, final int position)
    {
        // Icon and name are set in every mode; only the select mark and size depend on the mode.
        holder.icon.setImageDrawable((items.get(position)).getScanInfo().getIcon());
        holder.nameView.setText((items.get(position)).getScanInfo().getName());
        switch (mode)
        {
            case Accelerate:
                if (items.get(position).isChecked())
                {
                    holder.selectView.setImageResource(R.drawable.item_checked);
                }
                else
                {
                    holder.selectView.setImageResource(R.drawable.item_no_checked);
                }
                holder.sizeView.setText(FormatUtils.formatSize(context, (items.get(position)).getScanInfo().getSize()));

                // The handler uses the position captured at this bind, so it stays correct only
                // until the rows shift.
                ClickThrottle.throttleClicks(holder.selectView).subscribe(v ->
                    {
                        // The flag and the image are flipped together, so the visible mark always
                        // matches the entity's state.
                        if (items.get(position).isChecked())
                        {
                            items.get(position).setChecked(false);
                            holder.selectView.setImageResource(R.drawable.item_no_checked);
                        }
                        else
                        {
                            items.get(position).setChecked(true);
                            holder.selectView.setImageResource(R.drawable.item_checked);
                        }
                        if (selectionListener != null)
                        {
                            selectionListener.onSelectionChanged();
                        }
                    });

                ClickThrottle.throttleClicks(holder.itemView).subscribe(v ->
                  {
                        if (itemClickListener != null)
                        {
                            itemClickListener.onItemClick(holder.itemView,  position);
                        }
                  });
               break;
                
            // Same toggle and row-click handling as Accelerate, but the size is hidden and the
            // select mark is made visible explicitly.
            case Powersave:
                if (items.get(position).isChecked())
                {
                    holder.selectView.setImageResource(R.drawable.item_checked);
                }
                else
                {
                    holder.selectView.setImageResource(R.drawable.item_no_checked);
                }
                
                ClickThrottle.throttleClicks(holder.selectView).subscribe(v ->
                    {
                        if (items.get(position).isChecked())
                        {
                            items.get(position).setChecked(false);
                            holder.selectView.setImageResource(R.drawable.item_no_checked);
                        }
                        else
                        {
                            items.get(position).setChecked(true);
                            holder.selectView.setImageResource(R.drawable.item_checked);
                        }
                        if (selectionListener != null)
                        {
                            selectionListener.onSelectionChanged();
                        }
                    });

                ClickThrottle.throttleClicks(holder.itemView).subscribe(v ->
                    {
                        if (itemClickListener != null)
                        {
                            itemClickListener.onItemClick(holder.itemView,  position);
                        }
                    });

                holder.selectView.setVisibility(View.VISIBLE);
                holder.sizeView.setVisibility(View.GONE);
                break;
                
            case Cooldown:
                // No click handlers are attached in this mode, so neither toggling nor row clicks
                // reach the listeners.
                holder.selectView.setVisibility(View.GONE);
                holder.sizeView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Package-private, so implementations must live in this package.
     */
    interface OnItemClickListener
    {
        void onItemClick(View view, int position);
    }

    interface OnSelectionChangedListener
    {
        void onSelectionChanged();
    }
}
