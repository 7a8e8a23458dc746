/*
 * Shows each key of a LinkedMap of debug actions as a padded TextView row, in the order the keys
 * were added. A click passes the row's view and position to the listener. The caller can look up
 * the row's key by that position in getKeys, and its action in getActions.
 */
package com.baidu.navisdk.ui.routeguide.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The rows of a debug panel: one text a named action, in the order the actions were added. */
public class DebugActionAdapter extends RecyclerView.Adapter<DebugActionAdapter.Holder> {

    /** A row of the panel was clicked. */
    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    private final CollectionUtils.LinkedMap<String, DebugAction> actions;

    private OnItemClickListener listener;

    public DebugActionAdapter(CollectionUtils.LinkedMap<String, DebugAction> actions) {
        this.actions = actions;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<String> getKeys() {
        return actions.keyList();
    }

    public CollectionUtils.LinkedMap<String, DebugAction> getActions() {
        return actions;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        // The padding is in pixels.
        text.setPadding(16, 16, 16, 16);
        return new Holder(text);
    }

    /**
     * getKeys copies the key set into a new list on each bind, so the position indexes the keys in
     * their insertion order.
     */
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        ((TextView) holder.itemView).setText(getKeys().get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets clicks.
                // The binding adapter position reflects the row's current place and can be
                // NO_POSITION while the row is being removed.
                if (listener != null) {
                    listener.onItemClick(v, holder.getBindingAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return actions.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
