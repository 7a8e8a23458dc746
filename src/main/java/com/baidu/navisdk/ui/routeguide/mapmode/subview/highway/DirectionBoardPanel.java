/*
 * Shows a direction board panel: an exit name plus an optional exit number, laid out as the top
 * panel (position 0) or the bottom panel (position 1). The base constructor inflates the layout
 * from getLayoutId and calls initViews. updateServiceArea then fills the two text views only when
 * isDataChanged reports new data, and createLayoutParams sizes the panel by position.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview.highway;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo;
import com.baidu.navisdk.config.NavConfig;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.util.common.StringUtils;
import com.baidu.navisdk.util.jar.JarUtils;

public class DirectionBoardPanel extends ServiceAreaBasePanel {

    private TextView directionNameView;//出口名
    private TextView directionCodeView;//出口号
    private int position;
    private int panelHeight;

    public DirectionBoardPanel(RouteGuideUiContext context, int position, int layoutId, ViewGroup parent,
                               HighwayPanelHost.PanelLayoutCallback listener) {
        super(context, layoutId, parent);
        this.position = position;
        // Used only by createLayoutParams, to fix the bottom panel's height.
        panelHeight = context.getUiAdapterService().getDimension("common_panel", R.dimen.nsdk_rg_hw_service_area_bottom_panel_height);
        NavConfig.getInstance().isDirectionSuffixDisabled();
    }

    @Override
    protected void initViews(View panelView) {
        directionNameView = (TextView) panelView.findViewById(R.id.bnavi_rg_direction_name);
        directionCodeView = (TextView) panelView.findViewById(R.id.bnavi_rg_direction_code);
        // The base constructor runs this before this constructor's body assigns position, so
        // position still holds its default value here.
        int textColor = position == 0 ? JarUtils.getResources().getColor(R.color.nsdk_rg_hw_service_exit_code_top) : JarUtils.getResources().getColor(R.color.nsdk_rg_hw_service_exit_code_bottom);
        directionCodeView.setTextColor(textColor);
    }

    @Override
    public String getViewName() {
        return "BNDirectionBoardView";
    }

    @Override
    public void updateServiceArea(RouteBoardInfo serviceArea) {
        // Null input forgets the stored board, so the next non-null board always counts as
        // changed.
        if (serviceArea == null) {
            this.serviceArea = null;
            return;
        }
        if (directionNameView != null && directionCodeView != null) {
            if (isDataChanged(serviceArea)) {
                // Name line budget: 2 with an exit code, 3 without, and the bottom panel drops
                // one; e.g. bottom without a code gets 2, bottom with a code gets 1.
                int nameShowMaxLines = 2;
                if (directionCodeView != null) {
                    if (!StringUtils.isEmpty(serviceArea.getExitCode())) {
                        directionCodeView.setVisibility(View.VISIBLE);
                        directionCodeView.setText("出口 " + serviceArea.getExitCode());
                    } else {
                        directionCodeView.setVisibility(View.GONE);
                        nameShowMaxLines++;
                    }
                    if (position == 1) { // 下面panel少显示一行
                        nameShowMaxLines--;
                    }
                }

                if (directionNameView != null) {
                    directionNameView.setMaxLines(nameShowMaxLines);
                    // The config flag decides whether the name is shown bare or with the direction
                    // word appended after a space.
                    if (NavConfig.getInstance().isDirectionSuffixDisabled()) {
                        directionNameView.setText(serviceArea.getName());
                    } else {
                        directionNameView.setText(String.format("%s 方向", serviceArea.getName()));
                    }
                }
            }
            // Stored even when unchanged, but only when both text views were found.
            this.serviceArea = serviceArea;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.nsdk_layout_direction_area_view;
    }

    /**
     * The top panel wraps its content both ways; the bottom one keeps content width but takes a
     * fixed height.
     */
    protected ViewGroup.MarginLayoutParams createLayoutParams() {
        if (position == 1) { // 下面的panel使用指定高度
            return new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, panelHeight);
        }
        return new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
    }
}
