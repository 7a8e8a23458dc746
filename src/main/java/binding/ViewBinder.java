package binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.Observable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

/**
 * What the hand-written bindings share: a view follows an observable value, on the view's
 * thread, from the moment it is bound.
 */
public final class ViewBinder {
    private ViewBinder() {
    }

    /**
     * Runs update now and again on the view's thread each time one of the values changes.
     */
    public static void follow(final View view, final Runnable update, Observable... values) {
        update.run();
        Observable.OnPropertyChangedCallback callback = new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                view.post(update);
            }
        };
        for (Observable value : values) {
            value.addOnPropertyChangedCallback(callback);
        }
    }

    public static void text(final TextView view, final ObservableField<?> value) {
        follow(view, new Runnable() {
            @Override
            public void run() {
                view.setText(value.get() == null ? "" : String.valueOf(value.get()));
            }
        }, value);
    }

    public static void visible(final View view, final ObservableBoolean value) {
        follow(view, new Runnable() {
            @Override
            public void run() {
                view.setVisibility(value.get() ? View.VISIBLE : View.GONE);
            }
        }, value);
    }
}
