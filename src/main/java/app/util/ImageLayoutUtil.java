/*
 * Sets an image view's size so it fills the screen's width and keeps the drawable's aspect ratio.
 */
package app.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Sizes a picture's view to the screen's width, keeping the picture's proportions.
 */
public final class ImageLayoutUtil {
    private ImageLayoutUtil() {
    }

    public static void scaleHeightToScreen(View view) {
        if (!(view instanceof ImageView)) {
            return;
        }
        Drawable drawable = ((ImageView) view).getDrawable();
        // A drawable without a real size reports -1, and a zero width would divide by zero below,
        // so those leave the view unchanged.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int width = view.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = width;
        // Integer division truncates: a 400×300 drawable on a 1080-pixel-wide screen gets 1080 ×
        // 300 / 400 = 810 pixels of height.
        params.height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        // Setting the params again is what makes the view lay itself out with the new size.
        view.setLayoutParams(params);
    }
}
