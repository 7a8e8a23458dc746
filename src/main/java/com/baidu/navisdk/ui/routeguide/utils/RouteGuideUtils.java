package com.baidu.navisdk.ui.routeguide.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.navisdk.framework.interfaces.pronavi.hd.HdUiSwitchParams;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.util.common.ScreenUtil;
import com.baidu.navisdk.util.common.StringUtils;

/**
 * Helpers of the guidance page: distance and road-name texts, the page's margins and widths (in
 * dp of the screen, the guide panel on the left in landscape), and the page-wide flags the
 * services set (pending exit or restart, the HD UI state). Its Kotlin part is RouteGuideUtils2.
 */
public final class RouteGuideUtils {

    /** Width of the guide panel on the left in landscape. */
    private static final int PANEL_WIDTH_DP = 300;
    /** Margin of cards from the screen's sides. */
    private static final int SIDE_MARGIN_DP = 8;
    private static final int TOP_MARGIN_DP = 12;
    /** Height of the multi-route tabs (portrait, landscape). */
    private static final int TAB_HEIGHT_DP = 56;
    private static final int TAB_HEIGHT_LAND_DP = 48;
    /** The most via points a route takes. */
    private static final int MAX_VIA_COUNT = 3;
    /** Guide panel height in portrait. */
    private static final int HEADER_HEIGHT_DP = 120;
    /** Height of the bottom bar. */
    private static final int BUTTON_BAR_HEIGHT_DP = 64;

    private static volatile boolean pendingExit;
    private static volatile boolean pendingRestart;
    private static volatile HdUiSwitchParams hdUiSwitchParams = new HdUiSwitchParams(0, "");
    /** Picture-in-picture mode of the page: 0 none. */
    private static volatile int pipMode;

    private RouteGuideUtils() {
    }

    // region texts

    /** A distance as shown on the page, e.g. 300 gives "300米". */
    public static String formatDistance(int meters) {
        return StringUtils.formatDistance(meters);
    }

    public static String getRoadText(int meters) {
        return formatDistance(meters);
    }

    /** A road name as shown; no name reads "无名路". */
    public static String formatRoadName(String name) {
        return TextUtils.isEmpty(name) ? "无名路" : name.trim();
    }

    public static String formatNextRoadName(String name) {
        return formatRoadName(name);
    }

    // endregion

    // region layout

    private static int dp(int dp) {
        return ScreenUtil.getInstance().dip2px(dp);
    }

    private static boolean isLandscape() {
        return RouteGuideManager.getInstance().isLandscape();
    }

    public static int getScreenWidth() {
        return ScreenUtil.getInstance().getWidthPixels();
    }

    public static int getScreenHeight() {
        return ScreenUtil.getInstance().getHeightPixels();
    }

    public static int getPanelWidth() {
        return dp(PANEL_WIDTH_DP);
    }

    /** The width left for the guide panel's contents when the panel gives none. */
    public static int defaultAvailableWidth() {
        return isLandscape() ? getPanelWidth() : getScreenWidth();
    }

    /** The side margin of a card; icar screens use twice the margin. */
    public static int getSideMargin(boolean isBucket, boolean isICar) {
        return dp(isICar ? SIDE_MARGIN_DP * 2 : SIDE_MARGIN_DP);
    }

    public static int getSideMargin(boolean isBucket, int displayMode) {
        return getSideMargin(isBucket, false);
    }

    /** How far a card starts from the left: past the panel in landscape. */
    public static int getLeftOffset(boolean isBucket, boolean isICar) {
        return isLandscape() ? getPanelWidth() + getSideMargin(isBucket, isICar) : 0;
    }

    public static int getLeftMargin(boolean isBucket, boolean isICar) {
        return getSideMargin(isBucket, isICar);
    }

    public static int getRightMargin(boolean isBucket, boolean isICar) {
        return getSideMargin(isBucket, isICar);
    }

    public static int getTopMargin() {
        return dp(TOP_MARGIN_DP);
    }

    public static int getHeaderHeight(boolean isPortrait) {
        return isPortrait ? dp(HEADER_HEIGHT_DP) : 0;
    }

    public static int getButtonBarHeight() {
        return dp(BUTTON_BAR_HEIGHT_DP);
    }

    public static int getTopMarginLand() {
        return getTopMargin();
    }

    /** Under the guide panel's header in portrait. */
    public static int getTopMarginPortrait() {
        return getHeaderHeight(true) + getTopMargin();
    }

    /** Where content starts in landscape: past the guide panel. */
    public static int getLandContentLeft() {
        return getPanelWidth() + getSideMargin(false, false);
    }

    public static int getLandContentRight() {
        return getSideMargin(false, false);
    }

    /** Cards are laid out anew in landscape, where the panel takes the left. */
    public static boolean shouldUpdateMargins() {
        return isLandscape();
    }

    public static int getCardWidth() {
        return getPanelWidth();
    }

    public static int getUgcPanelWidth() {
        return getPanelWidth();
    }

    public static int getMultiRouteTabHeight(boolean isPortrait, boolean isICar) {
        return dp(isPortrait && !isICar ? TAB_HEIGHT_DP : TAB_HEIGHT_LAND_DP);
    }

    /** 0 on a phone's screen, 1 on a car's screen (the page maps its views to a car). */
    public static int getDisplayType() {
        RouteGuideUiContext context = RouteGuideManager.getInstance().getUiContext();
        return context != null && context.isVmMappingEnabled() ? 1 : 0;
    }

    public static int getMaxViaCount() {
        return MAX_VIA_COUNT;
    }

    /** Opens the system's Bluetooth settings. */
    public static void openBluetoothSettings(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // endregion

    // region page flags

    public static void setPendingExit(boolean pending) {
        pendingExit = pending;
    }

    public static boolean isPendingExit() {
        return pendingExit;
    }

    public static void setPendingRestart(boolean pending) {
        pendingRestart = pending;
    }

    public static boolean isPendingRestart() {
        return pendingRestart;
    }

    public static HdUiSwitchParams getHdUiSwitchParams() {
        return hdUiSwitchParams;
    }

    public static void setHdUiSwitchParams(HdUiSwitchParams params) {
        hdUiSwitchParams = params != null ? params : new HdUiSwitchParams(0, "");
    }

    /** The ACE view hides while the HD map takes the full screen. */
    public static boolean isHideAceView() {
        return hdUiSwitchParams.isMapFullScreen();
    }

    public static int getPipMode() {
        return pipMode;
    }

    public static void setPipMode(int mode) {
        pipMode = mode;
    }

    /**
     * Whether the AR guidance view shows over the page (its callers log it as "isARNavi"); this
     * build has no AR guidance, so never.
     */
    public static boolean isUiVisible() {
        return false;
    }

    /** Texts of codes for the logs. */
    public static String describeCode(int code) {
        return "code(" + code + ")";
    }

    public static String modeName(int mode) {
        return "mode(" + mode + ")";
    }

    public static String getViewStateName(int viewState) {
        return "viewState(" + viewState + ")";
    }

    public static int getOrientation() {
        return isLandscape() ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    // endregion
}
