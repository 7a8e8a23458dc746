/*
 * Builds a fixed title bar in code, with no layout file. The constructor adds a back label pinned
 * to the start and a single-line title centred in the FrameLayout, and setTitle only changes the
 * title's text. This class attaches no click listener to the back label, so anything that reacts
 * to it must look the label up by its id.
 */
package com.zy.elecyc.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sy.elecyc.R;

/**
 * Title bar of a page: a back button at the start (id common_title_bar_back) and the title in the
 * middle.
 */
public class TitleBar extends FrameLayout {
    private final TextView titleView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(context.getColor(R.color.title_bar_background));
        TextView back = new TextView(context);
        back.setId(R.id.common_title_bar_back);
        back.setText(R.string.title_bar_back);
        back.setTextColor(context.getColor(R.color.title_bar_text));
        back.setGravity(Gravity.CENTER_VERTICAL);
        // These padding values are raw pixels, because setPadding takes no dp unit, so the label's
        // side margins look smaller on denser screens.
        back.setPadding(32, 0, 32, 0);
        addView(back, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
        titleView = new TextView(context);
        titleView.setId(R.id.common_title_bar_title);
        titleView.setTextColor(context.getColor(R.color.title_bar_text));
        // The size is given in sp, so it follows the user's font-size setting.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
