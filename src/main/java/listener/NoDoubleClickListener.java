package listener;

import android.view.View;

/**
 * DebouncedClickListener under the name the home page uses.
 */
public abstract class NoDoubleClickListener extends DebouncedClickListener {
    @Override
    protected final void onDebouncedClick(View v) {
        onNoDoubleClick(v);
    }

    protected abstract void onNoDoubleClick(View v);
}
