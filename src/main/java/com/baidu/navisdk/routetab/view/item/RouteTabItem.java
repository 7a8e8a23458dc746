package com.baidu.navisdk.routetab.view.item;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.navisdk.api.routeplan.data.tab.RouteLabel;
import com.baidu.navisdk.api.routeplan.data.tab.RouteTabInfo;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.yellowtipdata.model.YellowTipRegistry;

import java.util.ArrayList;

/**
 * One route tab of the route result page: time as title, distance as subtitle, the first label,
 * traffic lights with their unit, a tag and the label row. Subclasses give the layout and bind
 * the labels.
 */
public abstract class RouteTabItem extends LinearLayout {

    protected View tabView;
    protected TextView titleView;
    protected TextView subtitleView;
    protected ImageView iconView;
    protected TextView firstLabelView;
    protected TextView trafficLightView;
    protected TextView unitView;
    protected TextView tagView;
    protected ImageView tagIconView;
    protected TextView tagTextView;
    protected LinearLayout labelContainer;
    /** Text colour of labels on an unselected tab. */
    protected String unselectedColor = "#333333";
    protected int tabCount;
    protected RouteTabInfo tabInfo;

    public RouteTabItem(Context context) {
        super(context);
        initView();
    }

    public RouteTabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RouteTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public RouteTabItem(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    protected abstract int getLayoutResId();

    protected abstract String getTAG();

    /** Whether a yellow tip of this route item is shown on tabs of this vehicle. */
    protected abstract boolean isRouteSupported(YellowTipRegistry.RouteItem routeItem, Boolean isEnableRGInfoFlow);

    /** The vehicle type this tab stands for, as statistics name it. */
    protected abstract String getStaticVehicleType();

    /** Binds the labels of the route. */
    public abstract void bindTabData(RouteTabInfo tabInfo);

    /** Inflates the layout and finds its views; views a layout lacks stay null. */
    protected void initView() {
        setOrientation(VERTICAL);
        tabView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), this, true);
        titleView = findViewById(R.id.nsdk_route_tab_title);
        subtitleView = findViewById(R.id.nsdk_route_tab_subtitle);
        iconView = findViewById(R.id.nsdk_route_tab_icon);
        firstLabelView = findViewById(R.id.nsdk_route_tab_first_label);
        trafficLightView = findViewById(R.id.nsdk_route_tab_traffic_light);
        unitView = findViewById(R.id.nsdk_route_tab_unit);
        tagView = findViewById(R.id.nsdk_route_tab_tag);
        tagIconView = findViewById(R.id.nsdk_route_tab_tag_icon);
        tagTextView = findViewById(R.id.nsdk_route_tab_tag_text);
        labelContainer = findViewById(R.id.nsdk_route_tab_label_container);
    }

    /** Shows a route: its texts, its labels, then which views fit. */
    public void setTabInfo(RouteTabInfo tabInfo, int tabCount) {
        this.tabInfo = tabInfo;
        this.tabCount = tabCount;
        if (tabInfo == null) {
            return;
        }
        applyTitleStyle(tabInfo);
        setText(subtitleView, formatDistance(tabInfo.getDistance()));
        setText(firstLabelView, getFirstLabelText(tabInfo));
        setText(trafficLightView, tabInfo.getTrafficLightNum() > 0 ? String.valueOf(tabInfo.getTrafficLightNum()) : "");
        setText(tagView, tabInfo.getRouteTag());
        bindTabData(tabInfo);
        updateItemVisibility(tabInfo);
    }

    public RouteTabInfo getTabInfo() {
        return tabInfo;
    }

    protected String normalizeText(String text) {
        return text;
    }

    /** The title shows the route time. */
    protected void applyTitleStyle(RouteTabInfo tabInfo) {
        setText(titleView, formatTime(tabInfo.getTime()));
    }

    /** Marks the tab selected; tabCount is the number of tabs beside it. */
    public void updateSelectionState(boolean selected, int tabCount, float positionOffset) {
        setSelected(selected);
        this.tabCount = tabCount;
    }

    /** Hides the views without text; the unit goes with the traffic lights. */
    public void updateItemVisibility(RouteTabInfo tabInfo) {
        hideIfEmpty(firstLabelView);
        hideIfEmpty(tagView);
        hideIfEmpty(trafficLightView);
        if (unitView != null) {
            unitView.setVisibility(trafficLightView != null && trafficLightView.getVisibility() == VISIBLE ? VISIBLE : GONE);
        }
        if (tagIconView != null) {
            tagIconView.setVisibility(trafficLightView != null && trafficLightView.getVisibility() == VISIBLE ? VISIBLE : GONE);
        }
    }

    /** A route with a recommendation tag and more than one label shows them as tag and labels. */
    protected boolean hasMultiLabels(RouteTabInfo tabInfo) {
        return tabInfo != null && tabInfo.getRouteTransTabInfo() != null && tabInfo.getLabels().size() > 1;
    }

    protected String getFirstLabelText(RouteTabInfo tabInfo) {
        ArrayList<RouteLabel> labels = tabInfo == null ? null : tabInfo.getLabels();
        return labels == null || labels.isEmpty() ? "" : normalizeText(labels.get(0).getText());
    }

    /** At most this many labels on an unselected tab; 0 shows all. */
    protected int getUnSelectMaxLabels() {
        return 2;
    }

    /** A label background is a colour text such as "#FF6600"; an empty one leaves none. */
    protected void applyLabelStyle(String background, TextView labelView) {
        if (!TextUtils.isEmpty(background)) {
            labelView.setBackgroundColor(Color.parseColor(background));
        }
    }

    protected int getTextBackgroundDrawable() {
        return R.drawable.nsdk_drawable_tab_selected_bg;
    }

    private void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text == null ? "" : text);
        }
    }

    private static void hideIfEmpty(TextView view) {
        if (view != null) {
            view.setVisibility(TextUtils.isEmpty(view.getText()) ? GONE : VISIBLE);
        }
    }

    /** Seconds as "1小时5分" or "25分钟". */
    private static String formatTime(int seconds) {
        int minutes = (seconds + 59) / 60;
        return minutes >= 60 ? (minutes / 60) + "小时" + (minutes % 60) + "分" : minutes + "分钟";
    }

    /** Metres as "850米" or "12.5公里". */
    private static String formatDistance(int metres) {
        return metres < 1000 ? metres + "米" : String.format(java.util.Locale.US, "%.1f公里", metres / 1000f);
    }
}
