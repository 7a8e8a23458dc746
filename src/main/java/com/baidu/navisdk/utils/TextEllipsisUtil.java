package com.baidu.navisdk.utils;

import android.text.Layout;
import android.widget.TextView;

/** Tells whether a text view cut its text. */
public class TextEllipsisUtil {

    /** True when the laid-out text of the view ends in an ellipsis. */
    public static boolean isTextEllipsized(TextView view) {
        Layout layout = view == null ? null : view.getLayout();
        if (layout == null || layout.getLineCount() == 0) {
            return false;
        }
        return layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
    }
}
