/*
 * Shows a service-area panel with a name, remaining distance, service icons and a charging-pile
 * count. updateServiceArea redraws name and icons only when isDataChanged says the board changed,
 * but refreshes distance and the pile label on every call. The pile label compares the incoming
 * charge station with the one in the still-stored previous board, so it must run before
 * serviceArea is replaced. The listener supplies the panel width that decides whether the charge
 * icon fits beside the label, and the orientation chosen in getLayoutId picks the layout and the
 * layout params.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview.highway;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.api.common.data.chargestation.ChargeStation;
import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.framework.interfaces.InterfaceManager;
import com.baidu.navisdk.framework.interfaces.NavStatusInterface;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.util.TextFitUtils;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;

import java.util.ArrayList;
import java.util.List;

public class ServiceAreaChargePanel extends ServiceAreaBasePanel {

    private TextView topNameView;//第一行名称
    private TextView remainDistView;//第一行距离
    private TextView unitView;
    private TextView changeStationCountView;
    private ImageView chargeIconView;
    /**
     * Assigned after the base constructor returns, so it is still null while initViews runs.
     */
    private HighwayPanelHost.PanelLayoutCallback listener;

    public ServiceAreaChargePanel(RouteGuideUiContext context, int layoutId, ViewGroup parent,
                                  HighwayPanelHost.PanelLayoutCallback listener) {
        super(context, layoutId, parent);
        this.listener = listener;
    }

    @Override
    protected void initViews(View panelView) {
        // Fills iconViews from this layout before any updateIcons call binds into it.
        initIconViews();
        topNameView = panelView.findViewById(R.id.bnavi_rg_hw_service_panel_top_name);
        remainDistView = panelView.findViewById(R.id.bnavi_rg_hw_service_panel_top_remain_dist);
        unitView = panelView.findViewById(R.id.bnavi_rg_hw_service_panel_top_unit);
        changeStationCountView = panelView.findViewById(R.id.bnavi_rg_hw_service_panel_change_station_count);
        chargeIconView = panelView.findViewById(R.id.service_charge_icon);
    }

    @Override
    protected void updateIcons(RouteBoardInfo serviceArea) {
        int type = serviceArea.getType();
        List<Integer> serviceIcons = new ArrayList<>(serviceArea.getServiceIcons());
        final ServiceAreaIconRes.IconResSet iconResSet = RouteGuideManager.getInstance().isNightMode() ? ServiceAreaIconRes.NIGHT_ICONS : ServiceAreaIconRes.DAY_ICONS;
        // For type 7 the icon value 2 is dropped; the cast selects remove(Object), which removes
        // the first element equal to 2, not the element at index 2.
        if (type == 7) {
            serviceIcons.remove((Integer)2);
        }
        // Binds with the day or night resource set directly, instead of the icon config used by
        // the base version.
        ServiceAreaIconRes.bindIcons(serviceIcons, iconViews, iconResSet);
    }

    /**
     * 设置第一排panel显示内容
     */
    private void setTopName(String name) {
        topNameView.setText(name);
    }

    /**
     * 设置距离第一行距离
     */
    private void setTopDistance(String distance, String distanceUnit) {
        remainDistView.setText(distance);
        unitView.setText(distanceUnit);
    }

    private void updateChargeStation(RouteBoardInfo serviceArea) {
        // The previous station comes from the board still held in this.serviceArea, which
        // updateServiceArea replaces only after this method returns.
        ChargeStation old = this.serviceArea != null ? this.serviceArea.getExtra("charge_station_info", null) : null;
        ChargeStation station = serviceArea != null ? serviceArea.getExtra("charge_station_info", null) : null;
        // Free piles are the free fast plus free slow counts; a missing station counts as 0.
        int oldChangeStation = old != null ? old.getPileInfo().getFreeFastCount() + old.getPileInfo().getFreeSlowCount() : 0;
        int currentChangeStation = station != null ? station.getPileInfo().getFreeFastCount() + station.getPileInfo().getFreeSlowCount() : 0;
        int totalChargeStation = station != null ? station.getPileInfo().getFastCount() + station.getPileInfo().getSlowCount() : 0;
        // Redraws when there was no previous station or the free count changed; e.g. 2 free fast
        // and 1 free slow shows "充电桩·空3", while 0 free with 4 fast and 6 slow piles shows the
        // total "充电桩·10个".
        if (oldChangeStation != currentChangeStation || old == null) {
            if (changeStationCountView != null) {
                changeStationCountView.setVisibility(View.VISIBLE);
                String text = currentChangeStation > 0 ? "充电桩·" + "空" + currentChangeStation : "充电桩·" + totalChargeStation + "个";
                changeStationCountView.setText(text);

                // Width left for the label: the panel width for the current orientation minus the
                // left margin, the icon size, the icon's left padding and a 6dp gap.
                int textAvailableWidth = listener.getPanelWidth(context.getUiAdapterService(), portrait) - JarUtils.getResources()
                        .getDimensionPixelOffset(R.dimen.nsdk_rg_hw_service_area_port_left_margin)
                        - JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_hw_service_area_panel_cs_label_icon_size)
                        - JarUtils.getResources().getDimensionPixelOffset(R.dimen.nsdk_rg_hw_service_area_panel_cs_icon_padding_left)
                        - JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_6dp);
                // Beside the icon the label keeps its 6dp gap; without the icon it takes the
                // label's padding.
                int leftMargin = JarUtils.getResources().getDimensionPixelSize(R.dimen.navi_dimens_6dp);
                if (chargeIconView != null) {

                    // 竖屏下文字放不下时隐藏图标
                    if (portrait) {
                        if (!TextFitUtils.canFitText(changeStationCountView, textAvailableWidth, text)) {
                            chargeIconView.setVisibility(View.GONE);
                            leftMargin = JarUtils.getResources().getDimensionPixelSize(R.dimen.nsdk_rg_hw_service_area_panel_cs_label_padding_h);
                        } else {
                            chargeIconView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // In landscape the icon stays visible whatever the text width.
                        chargeIconView.setVisibility(View.VISIBLE);
                    }
                }

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) (changeStationCountView != null ?
                        changeStationCountView.getLayoutParams() : null);
                // Only a margin that differs from the current one is applied, so layout is
                // requested only on a real change.
                if ((layoutParams != null) && (layoutParams.leftMargin != leftMargin) && changeStationCountView != null) {
                    layoutParams.leftMargin = leftMargin;
                    changeStationCountView.requestLayout();
                }
            }
        }

        // 未在导航中时隐藏充电桩信息
        final NavStatusInterface navStatus = InterfaceManager.getInstance().getNavStatus();
        // Checked after the redraw so it overrides it: while not navigating the label is hidden;
        // with no nav status interface it is left as set above.
        if ((changeStationCountView != null) && (navStatus != null)) {
            if (!navStatus.isNavigating()) {
                changeStationCountView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public String getViewName() {
        return "BNServiceAreaChargeServiceView";
    }

    @Override
    public void updateServiceArea(RouteBoardInfo serviceArea) {
        // Null input returns without clearing the stored board, unlike the direction panel.
        if (serviceArea == null) {
            return;
        }
        if ((topNameView != null && remainDistView != null && unitView != null)) {
            if (isDataChanged(serviceArea)) {
                String panelName = ServiceAreaIconRes.getPanelName(serviceArea);
                setTopName(panelName);
                //2.配置图标信息
                updateIcons(serviceArea);
            }
            // Distance and the pile label refresh on every call, even when isDataChanged is false.
            setTopDistance(serviceArea.getRemainDistance(), serviceArea.getDistanceUnit());

            updateChargeStation(serviceArea);
            this.serviceArea = serviceArea;
            return;
        }
        // Reached only when a text view is missing from the layout; nothing is stored then.
        LogUtil.e("BNServiceAreaChargeServiceView", "pullAllServiceAreaDatas-> view为null！return");
    }

    @Override
    public int getLayoutId() {
        // Sets portrait as a side effect; since the base constructor calls this before initViews,
        // portrait is settled before views are found and before createLayoutParams. With the base
        // isPortrait, which returns true, the portrait layout is chosen.
        portrait = isPortrait();
        if (portrait) {
            return R.layout.nsdk_layout_hw_service_charge_service_view;
        }
        return R.layout.nsdk_layout_hw_service_charge_service_land_view;
    }

    protected ViewGroup.MarginLayoutParams createLayoutParams() {
        // Portrait returns null, supplying no params; landscape takes full width and a fixed
        // height from the adapter's dimension.
        if (portrait) {
            return null;
        }
        return new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT,
                context.getUiAdapterService().getDimension("common_panel", R.dimen.nsdk_rg_hw_service_area_panel_land_top_normal_height));
    }
}
