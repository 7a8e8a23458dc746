/*
 * Renders one route tab in the multi-route strip, where the selected tab gets a background, icon
 * and wider padding and unselected tabs are compacted. bindTabData chooses between two
 * label-binding paths, and each path first measures contentWidth from the title, first label,
 * traffic-light and tag views already set up by the base class. updateSelectionState restyles the
 * tab once a swipe settles. hideEllipsizedViews then runs as a worker task that hides or removes
 * child views whose text is cut off. Some child views are given space before others, and the shown
 * checks depend on visibility changes made earlier in the same task.
 */
package com.baidu.navisdk.routetab.view.item.multi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.navisdk.api.routeplan.data.tab.RouteLabel;
import com.baidu.navisdk.api.routeplan.data.tab.RouteTabInfo;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.routetab.view.item.RouteTabItem;
import com.baidu.navisdk.routetab.view.tab.CarRouteTabView;
import com.baidu.navisdk.ui.widget.BNMultiTabLabelTextView;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.worker.lite.LiteWorkerTask;
import com.baidu.navisdk.util.worker.lite.WorkerCenter;
import com.baidu.navisdk.utils.TextEllipsisUtil;

import java.util.ArrayList;

/**
 * contentWidth is recomputed from zero on every bind, and carTabView is looked up again from the
 * root view on each bind.
 */
public abstract class MultiRouteTabItem extends RouteTabItem {

    /**
     * 内容宽度
     */
    protected int contentWidth = 0;

    /* 汽车tab item */
    protected CarRouteTabView carTabView;

    public MultiRouteTabItem(Context context) {
        super(context);
    }

    public MultiRouteTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiRouteTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiRouteTabItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.nsdk_layout_multi_route_tabs_item;
    }

    @Override
    protected abstract String getTAG();

    @Override
    protected String normalizeText(String text) {
        // Maps null and empty text to "", so callers never get null back.
        return TextUtils.isEmpty(text) ? "" : text;
    }

    @Override
    public void updateSelectionState(final boolean selected, int tabCount, float positionOffset) {
        // The selected flag is set first because updatePadding and getTabBackgroundDrawable
        // callers read isSelected().
        super.setSelected(selected);
        // Icon, background and padding change only when positionOffset is exactly 0, which skips
        // the frames while a swipe is still moving.
        if (positionOffset == 0f) {
            if (iconView != null) {
                iconView.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
            if (selected) {
                setBackgroundResource(getTabBackgroundDrawable());
            } else {
                setBackground(null);
            }

            /* 更新padding */
            updatePadding();
        }
        // The base update runs after the local restyle on every call, including mid-swipe calls.
        super.updateSelectionState(selected, tabCount, positionOffset);
    }

    /**
     * 隐藏点跟text 显示在一起时的多余的点
     */
    public void hideEllipsizedViews() {
        // All checks read the laid-out visibility and ellipsis state, so this only gives useful
        // results after the views have measured their text.
        WorkerCenter.execute(new LiteWorkerTask("handleTextEllipsis") {
            @Override
            public void run() {
                if (firstLabelView != null) {
                    // INVISIBLE rather than GONE keeps the first label's space, so the row does
                    // not shift. If the text later fits again, the next branch brings the label
                    // back.
                    if (firstLabelView.getVisibility() == VISIBLE && TextEllipsisUtil.isTextEllipsized(firstLabelView)) {
                        firstLabelView.setVisibility(View.INVISIBLE);
                    } else if (firstLabelView.getVisibility() != VISIBLE && !TextEllipsisUtil.isTextEllipsized(firstLabelView)) {
                        firstLabelView.setVisibility(View.VISIBLE);
                    }
                }
                // A cut-off traffic-light text takes its tag icon and unit view with it, which
                // frees space for the remaining views.
                if (trafficLightView != null && trafficLightView.getVisibility() == VISIBLE && TextEllipsisUtil.isTextEllipsized(trafficLightView)) {
                    trafficLightView.setVisibility(View.GONE);
                    if (tagIconView != null) {
                        tagIconView.setVisibility(GONE);
                    }
                    if(unitView!=null){
                        unitView.setVisibility(GONE);
                    }
                }

                // A unit view left INVISIBLE next to a visible traffic light is collapsed to GONE
                // when its own text fits, so it stops reserving width.
                if(trafficLightView!=null&&trafficLightView.getVisibility()==View.VISIBLE &&unitView!=null && unitView.getVisibility()==View.INVISIBLE){
                    if(!TextEllipsisUtil.isTextEllipsized(unitView) && unitView!=null){
                        unitView.setVisibility(View.GONE);
                    }
                }

                // When the tag is cut off, the traffic light is hidden first to make room for it.
                // The tag and its text are hidden only when there is no visible traffic-light view.
                if (tagView != null && tagView.getVisibility() == VISIBLE && TextEllipsisUtil.isTextEllipsized(tagView)) {
                    if (trafficLightView != null && trafficLightView.getVisibility() == VISIBLE) {
                        trafficLightView.setVisibility(View.GONE);
                        if (tagIconView != null) {
                            tagIconView.setVisibility(GONE);
                        }
                        if(unitView!=null){
                            unitView.setVisibility(GONE);
                        }
                    } else {
                        tagView.setVisibility(View.GONE);
                        if (tagTextView != null) {
                            tagTextView.setVisibility(View.GONE);
                        }
                    }
                }

                // Only unselected tabs drop labels. The first two labels (indexes 0 and 1) are
                // never removed here.
                if (!isSelected()) {
                    //未选中时，移除第三个起显示不全的标签
                    if (labelContainer != null && labelContainer.getChildCount() > 2) {
                        for (int v = 2; v < labelContainer.getChildCount(); v++) {
                            View labelView = labelContainer.getChildAt(v);
                            Rect r = new Rect();
                            // A label is kept when its on-screen visible rect is at least as wide
                            // as the view; a partly clipped or off-screen label fails this test.
                            if (labelView.getGlobalVisibleRect(r) && (r.right - r.left) >= labelView.getWidth()) {
                                continue;
                            }
                            // Example: with children A, B, C, D and C clipped, C is removed, so D
                            // moves to index 2. The v-- then cancels the loop's v++, and D is
                            // checked at index 2.
                            labelContainer.removeViewAt(v);
                            // 移除后后面的标签前移，需重新检查当前位置
                            v--;
                        }
                    }
                }
            }
        });
    }

    protected void updatePadding() {
        // Selected tabs get 9dp on both sides, while unselected tabs get 7dp left and no right
        // padding. Vertical padding is 5dp in both states.
        if (isSelected()) {
            setPadding(ScreenUtil.getInstance().dip2px(9), ScreenUtil.getInstance().dip2px(5),
                    ScreenUtil.getInstance().dip2px(9), ScreenUtil.getInstance().dip2px(5));
        } else {
            setPadding(ScreenUtil.getInstance().dip2px(7), ScreenUtil.getInstance().dip2px(5),
                    ScreenUtil.getInstance().dip2px(0), ScreenUtil.getInstance().dip2px(5));
        }
    }

    /**
     * Returns null by default, and bindTabLabels then keeps the label's own background. Subclasses
     * can supply a drawable used behind icon labels on a selected tab.
     */
    protected Drawable getLabelTextBackGround() {
        return null;
    }

    /**
     * Returns 18dp when selected and 10dp when not.
     */
    protected int getTabItemPadding() {
        return isSelected() ? ScreenUtil.getInstance().dip2px(18) : ScreenUtil.getInstance().dip2px(10);
    }

    protected int getTabBackgroundDrawable() {
        return R.drawable.nsdk_drawable_tab_selected_bg;
    }

    @Override
    protected void initView() {
        super.initView();
        if (titleView != null) {
            // Fake bold is applied through the Paint, so both title lines render bold whatever
            // typeface the layout sets.
            titleView.getPaint().setFakeBoldText(true);
        }
        if (subtitleView != null) {
            subtitleView.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void bindTabData(RouteTabInfo tabInfo) {
        // The tag variant is used only when there are multiple labels and the first label has
        // text. Every other case, including an empty first label, goes to bindTabLabels.
        if (hasMultiLabels(tabInfo) && !TextUtils.isEmpty(getFirstLabelText(tabInfo))) {
            bindTabLabelsWithTag(tabInfo);
        } else {
            bindTabLabels(tabInfo);
        }
    }

    @Override
    protected void applyTitleStyle(RouteTabInfo tabInfo) {
        super.applyTitleStyle(tabInfo);
        if(titleView!=null){
            // Forces an 18-unit title size after the base style is applied, overriding whatever
            // size the base class set.
            titleView.setTextSize(18);
        }
    }

    private void measureContentWidth() {
        // Resets to zero and dereferences the title, first-label, traffic-light and tag views
        // without null checks, so these must be inflated before any bind.
        contentWidth = 0;
        /* 测量title 文字 */
        if (hasMultiLabels(tabInfo)) {
            int mainTextWidth = (int) titleView.getPaint().measureText(titleView.getText().toString());
            int firstTextWidth = (int) firstLabelView.getPaint().measureText(firstLabelView.getText().toString());
            // The max with the freshly reset 0 leaves just the sum of title width, first-label
            // width and 12dp.
            contentWidth = Math.max(contentWidth, mainTextWidth + firstTextWidth + ScreenUtil.getInstance().dip2px(12));

        } else {
            /* 测量首个标签文字 */
            if (firstLabelView.getVisibility() == View.VISIBLE) {
                // Example: a 40px first label and a 30px traffic light with the tag hidden, where
                // dip2px(3) gives 6 and dip2px(15) gives 30, sum to 40+6+30+30 = 106.
                contentWidth += (int) firstLabelView.getPaint().measureText(firstLabelView.getText().toString()) + ScreenUtil.getInstance().dip2px(3);
            }

            /* 测量红绿灯文字 */
            if (trafficLightView.getVisibility() == View.VISIBLE) {
                contentWidth += (int) trafficLightView.getPaint().measureText(trafficLightView.getText().toString()) + ScreenUtil.getInstance().dip2px(15);
            }

            /* 测量tag 文字 */
            if (tagView.getVisibility() != View.VISIBLE) {
                // A hidden tag adds nothing, so the width stays at the first-label and
                // traffic-light sum.
                return;
            }
            contentWidth += (int) tagView.getPaint().measureText(tagView.getText().toString()) + ScreenUtil.getInstance().dip2px(12);
        }

    }

    /**
     * 绑定路线标签
     *
     * @param tabInfo 线路信息
     */
    private void bindTabLabels(RouteTabInfo tabInfo) {
        if (null == labelContainer) {
            return;
        }
        measureContentWidth();
        ArrayList<RouteLabel> labels = tabInfo.getLabels();
        // Old label views are cleared before the empty check, so binding a route without labels
        // also wipes the previous route's labels.
        labelContainer.removeAllViews();
        // With null or empty labels this returns after the container has been cleared, so no
        // labels are shown.
        if (labels == null || labels.size() < 1) {
            return;
        }

        // The cast needs the view tagged "CarRouteTabView" in this window to be a CarRouteTabView.
        carTabView = (CarRouteTabView) getRootView().findViewWithTag("CarRouteTabView");
        int labelsCount = labels.size();
        // An unselected tab shows at most getUnSelectMaxLabels() labels; a value of zero or below
        // means no cap. For example, with 5 labels and a cap of 3, only 3 views are built.
        if (!isSelected() && getUnSelectMaxLabels() > 0) {
            labelsCount = Math.min(getUnSelectMaxLabels(), labelsCount);
        }
        for (int i = 0; i < labelsCount; i++) {
            BNMultiTabLabelTextView txtView = new BNMultiTabLabelTextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            txtView.setLayoutParams(layoutParams);

            applyLabelStyle(labels.get(i).getBackground(), txtView);
            // The separator line is hidden only on the last label built, which is the last one
            // after the cap is applied.
            txtView.setLabelLineVisible((i == (labelsCount - 1)) ? false : true);
            txtView.setText(labels.get(i).getText());
            // 字体颜色
            String textColor = unselectedColor;
            // On a selected tab, labels with an icon URL switch to white text and the optional
            // background. Labels without an icon keep unselectedColor.
            if (isSelected()) {
                // 有icon的情况走适配
                txtView.setLabelIcon(labels.get(i).getIconUrl());
                if (!TextUtils.isEmpty(labels.get(i).getIconUrl())) {
                    textColor = "#FFFFFF";
                    if (getLabelTextBackGround() != null) {
                        txtView.setBackground(getLabelTextBackGround());
                    }
                }
            } else {
                // Unselected tabs clear the icon with "", so an icon from an earlier selected bind
                // does not remain.
                txtView.setLabelIcon("");
            }
            txtView.setTextColor(Color.parseColor(textColor));
            labelContainer.addView(txtView);
            // getLabelWidth is called after addView, once the label is attached to the container.
            txtView.getLabelWidth(labels.get(i).getText(), labels.get(i).getWidth());

        }
    }

    /**
     * Unlike bindTabLabels, this path reads carTabView before clearing the container and does not
     * return early for an empty list.
     */
    private void bindTabLabelsWithTag(RouteTabInfo tabInfo) {
        if (labelContainer == null) {
            return;
        }
        measureContentWidth();
        ArrayList<RouteLabel> labels = tabInfo.getLabels();

        carTabView = (CarRouteTabView) getRootView().findViewWithTag("CarRouteTabView");
        labelContainer.removeAllViews();
        int labelsCount = labels.size();
        if (!isSelected() && getUnSelectMaxLabels() > 0) {
            labelsCount = Math.min(getUnSelectMaxLabels(), labelsCount);
        }
        for (int i = 0; i < labelsCount; i++) {
            BNMultiTabLabelTextView txtView = new BNMultiTabLabelTextView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            txtView.setLayoutParams(layoutParams);

            // Only the first label carries the route's trans tab icon, tinted with unselectedColor
            // in both selection states.
            if (i == 0) {
                // tag+label 样式的第一个icon是 trans 的
                txtView.setLabelTagIcon(-1, tabInfo.getRouteTransTabInfo().getIcon());
                txtView.setLabelTagIconTintColor(Color.parseColor(unselectedColor));
            }
            // The label text turns white only when the tab is selected and that label has an icon
            // URL; no label background is set on this path.
            txtView.setLabelLineVisible((i == (labelsCount - 1)) ? false : true);
            txtView.setText(labels.get(i).getText());
            // 有icon的情况走适配
            String textColor = isSelected() && !TextUtils.isEmpty(labels.get(i).getIconUrl()) ? "#FFFFFF" : unselectedColor;
            txtView.setTextColor(Color.parseColor(textColor));
            labelContainer.addView(txtView);
            txtView.getLabelWidth(labels.get(i).getText(), labels.get(i).getWidth());
        }
    }

    /**
     * 更新tab item中的子view
     * item展示与否做处理
     *
     * @param tabInfo 线路信息
     */
    @Override
    public void updateItemVisibility(RouteTabInfo tabInfo) {
        // With two tabs or fewer, or a selected tab without a visible tag, the base visibility
        // rules apply unchanged. Every other case only collapses the unit view.
        if (tabCount <= 2) {
            super.updateItemVisibility(tabInfo);
            return;
        }

        if (isSelected() && (tagView == null || tagView.getVisibility() != VISIBLE)) {
            super.updateItemVisibility(tabInfo);
            return;
        }
        if(unitView!=null) {
            unitView.setVisibility(GONE);
        }
    }

    /**
     * 是否显示通标
     *
     * @param show 是否显示
     */
    public void setTrafficLightVisible(boolean show) {
        // GONE rather than INVISIBLE, so a hidden traffic light gives its width to the other
        // views.
        if (null != trafficLightView) {
            trafficLightView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setWidth(int width) {
        // getLayoutParams() must be non-null, so the view needs layout params, for example from
        // being added to a parent, before this is called.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = width;
        setLayoutParams(lp);
        // requestLayout re-measures the tab at the new width, and invalidate redraws it.
        requestLayout();
        invalidate();
    }
}
