package app.listener;

import android.view.View;

/**
 * Tells which item of a list was chosen.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T item, View view, int position);
}
