/*
 * Builds a keyboard-like grid of 31 single-character province abbreviations, 9 cells per row,
 * inside a vertical LinearLayout. init creates the rows, and createCell fills each cell from the
 * provinces array by its row and column. Tapping a filled cell passes its text to the registered
 * OnAttributionSelectListener. Cells past the end of the array are invisible, so the last row
 * keeps the same column widths.
 */
package com.baidu.navisdk.module.plate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.util.common.ScreenUtil;

public class PlateAttributionView extends LinearLayout {
    private static final String[] provinces = {"京", "沪", "浙", "苏", "粤", "鲁",
            "晋", "冀", "豫", "川", "渝", "辽", "吉", "黑", "皖", "鄂", "湘", "赣",
            "闽", "陕", "甘", "宁", "蒙", "津", "贵", "云", "桂", "琼", "青", "新", "藏"} ;
    public OnAttributionSelectListener listener ;


    public PlateAttributionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlateAttributionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int dipToPx(int dip) {
       return ScreenUtil.getInstance().dip2px(dip);
    }

    /**
     * Each row fills the width, and its 7dp bottom margin spaces the rows apart. The margin is set
     * on the same params object already attached to the row.
     */
    private LinearLayout createRow(Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        row.setLayoutParams(params);
        params.setMargins(0, 0, 0, dipToPx(7));
        return row;
    }

    /**
     * Cells share the row width through weight 1, with a 5dp right gap. The array index is row
     * times 9 plus column; for example, row 3, column 4 gives 31, which is past the last index 30.
     * Such cells stay blank and INVISIBLE rather than GONE, so they still take up space.
     */
    private TextView createCell(Context context, int i ,int index) {
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        textView.setBackground(getContext().getResources().getDrawable(R.drawable.bnav_bg_attribution_item));
        textView.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        params.setMargins(0, 0, dipToPx(5), 0);
        textView.setLayoutParams(params);

        if (i * 9 + index < provinces.length) {
            textView.setText(provinces[i * 9 + index]);
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener receives the tapped cell's own text, which is the province set
                    // when the cell was built.
                    TextView t = (TextView) view;
                    CharSequence text = t.getText();
                    if (listener != null) {
                        listener.onAttributionSelected(text);
                    }
                }
            });
        } else {
            textView.setText("");
            textView.setVisibility(INVISIBLE);
        }
        return  textView;
    }
    private void init() {
        setBackgroundColor(0xffe1e3e5);
        setPadding(dipToPx(7),dipToPx(7),0,0);
        setOrientation(VERTICAL);
        // 消费点击事件，避免传递到下层视图
        setClickable(true);
        // Integer division gives 31 / 9 = 3, and the loop adds one more row for the remaining 4
        // entries, making 4 rows and 36 cells.
        int rows = provinces.length / 9;
        for (int i = 0; i < rows + 1; i++) {
            LinearLayout row = createRow(getContext());
            for (int j = 0; j < 9; j++) {
                row.addView(createCell(getContext(), i, j));
            }
            addView(row);
        }
    }

    public interface OnAttributionSelectListener {
        void onAttributionSelected(CharSequence charSequence);
    }

    public void setOnAttributionSelectListener(OnAttributionSelectListener listener) {
        this.listener = listener;
    }
}
