/*
 * Abstract base for highway service-area panels: the constructor inflates the layout named by the
 * subclass's getLayoutId through the UI adapter service and hands the root to initViews. It keeps
 * the last shown RouteBoardInfo. isDataChanged compares new boards against it so subclasses can
 * skip redrawing unchanged content, and clearServiceArea resets it. Helpers collect icon image
 * views and map service-icon numbers to day or night drawables by the current night mode.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview.highway;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.util.common.LogModule;

import java.util.ArrayList;

public abstract class ServiceAreaBasePanel {

    protected boolean portrait = true; // 默认为竖屏
    protected ViewGroup panelView;
    protected RouteGuideUiContext context;

    protected RouteBoardInfo serviceArea;
    protected ArrayList<ImageView> iconViews; // 存放图标的ImageView，个数根据layout中的ImageView的个数来定

    public ServiceAreaBasePanel(RouteGuideUiContext context, int layoutId, ViewGroup parent) {
        this.context = context;
        int viewLayoutId = getLayoutId();
        // A non-positive layout id skips inflation, leaving panelView null and initViews uncalled.
        if (viewLayoutId > 0) {
            // getLayoutId and initViews run inside the base constructor, before any subclass field
            // initializer or constructor body, so subclass fields are still at their defaults in
            // those methods.
            panelView = (ViewGroup) context.getUiAdapterService().inflate(context.getContext(), viewLayoutId, parent, false, "common_panel");
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.e(getViewName(), "BNServiceAreaBasePanel: " + this.panelView);
            }
            initViews(panelView);
        }
    }

    /**
     * 初始化各个控件实例
     */
    protected abstract void initViews(View panelView);

    /**
     * 返回layout id
     */
    public abstract int getLayoutId();

    public abstract String getViewName();

    public abstract void updateServiceArea(RouteBoardInfo serviceArea);

    public View getPanelView() {
        return panelView;
    }

    /**
     * 根据传进来的RouteBoardInfo对象，判断数据是否发生了变化
     */
    protected boolean isDataChanged(RouteBoardInfo newData) {
        // Only id, type and name count: a board differing solely in remaining distance is reported
        // unchanged, while any board is reported changed when nothing is stored yet.
        return serviceArea == null || !serviceArea.getId()
                .equals(newData.getId())
                || serviceArea.getType() != newData.getType()
                || !TextUtils.equals(serviceArea.getName(), newData.getName());
    }

    public RouteBoardInfo getServiceArea() {
        return serviceArea;
    }

    /**
     * 将service icon数字映射成res id， 不同暗黑模式返回不同的icon
     */
    protected int mapServiceIcon(int type) {
        // Night mode is read on each call, so the chosen set follows the current mode.
        final ServiceAreaIconRes.IconResSet iconResSet = RouteGuideManager.getInstance().isNightMode() ? ServiceAreaIconRes.NIGHT_ICONS : ServiceAreaIconRes.DAY_ICONS;
        return ServiceAreaIconRes.getIconRes(type, iconResSet);
    }

    protected void initIconViews() {
        // Collects the icon views this layout actually contains, in id order 1 to 4, skipping
        // absent ones; this must run before updateIcons binds into the list.
        ImageView iconV1 = panelView.findViewById(R.id.bnavi_hw_service_normal_panel_ic_1);
        ImageView iconV2 = panelView.findViewById(R.id.bnavi_hw_service_normal_panel_ic_2);
        ImageView iconV3 = panelView.findViewById(R.id.bnavi_hw_service_normal_panel_ic_3);
        ImageView iconV4 = panelView.findViewById(R.id.bnavi_hw_service_normal_panel_ic_4);
        iconViews = new ArrayList<>(9);
        if (iconV1 != null) {
            iconViews.add(iconV1);
        }
        if (iconV2 != null) {
            iconViews.add(iconV2);
        }
        if (iconV3 != null) {
            iconViews.add(iconV3);
        }
        if (iconV4 != null) {
            iconViews.add(iconV4);
        }
    }

    public void clearServiceArea() {
        // After clearing, the next isDataChanged returns true, forcing a full redraw.
        serviceArea = null;
    }

    protected void updateIcons(RouteBoardInfo serviceArea) {
        // Works on a copy of the board's icon list; the icon config follows the current night
        // mode.
        ArrayList<Integer> serviceIcons = new ArrayList<>(serviceArea.getServiceIcons());
        final ServiceIcons.IconConfig iconConfig = RouteGuideManager.getInstance().isNightMode() ? new
                ServiceIcons.AltIconConfig() : new ServiceIcons.DefaultIconConfig();
        ServiceIcons.IconSorter.bindIcons(serviceIcons, iconViews, iconConfig);
    }

    protected boolean isPortrait() {
        return true;
    }

    /**
     * 获取panel显示的icon资源
     */
    protected int getPanelIcon(RouteBoardInfo serviceArea) {
        // Type 1 takes the toll-station drawable; otherwise the first service icon is mapped. A
        // result of -1, as with a non-toll board whose icon list is empty, falls back to the
        // parking drawable.
        int res = -1;
        if (serviceArea.getType() == 1) {
            res = R.drawable.nsdk_drawable_rg_hw_service_toll_station;
        } else if (!serviceArea.getServiceIcons().isEmpty()) {
            res = mapServiceIcon(serviceArea.getServiceIcons().get(0));
        }
        if (res == -1) {
            res = R.drawable.nsdk_drawable_rg_hw_service_park;
        }
        return res;
    }
}
