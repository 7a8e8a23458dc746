/*
 * Shows route-guide hint bubbles over the root view, one manager at a time. showBubble maps a type
 * to a model: type 1 takes the inherited default bubble, type 2 a settings-button tip, and types 3
 * to 7 a cloud-configured tip anchored on a bucket-group view; any other type builds nothing. Each
 * model's BubbleListener decides in canShow whether it may appear, and updates counters in onShow.
 * Anchor views come through the ApiCenter, by component name and method id, as the "resultA" entry
 * of the call result. bubbleShown and tipShowCount live per instance, while the lifetime and
 * monthly totals persist in BNCommSettingManager and the preference service.
 */
package com.baidu.navisdk.pronavi.car.ui.bubble;

import android.view.View;
import android.widget.FrameLayout;

import com.baidu.navisdk.FeatureSwitch;
import com.baidu.navisdk.apicenter.ApiResult;
import com.baidu.navisdk.comapi.setting.BNCommSettingManager;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager;
import com.baidu.navisdk.module.newguide.settings.BottomBarSettingsPage;
import com.baidu.navisdk.module.pronavi.ProNaviConfig;
import com.baidu.navisdk.pageframe.ui.PageUiContext;
import com.baidu.navisdk.pronavi.data.model.SpeedModel;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.pronavi.ui.bubble.RGBubbleBaseComponent;
import com.baidu.navisdk.ui.bubble.BubbleListener;
import com.baidu.navisdk.ui.bubble.BubbleManager;
import com.baidu.navisdk.ui.bubble.BubbleModel;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.util.ViewUtils;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics;

public class RGCarBubbleComponent<C extends RouteGuideUiContext>  extends RGBubbleBaseComponent<C>  {
    /**
     * Set by the settings bubble's onShow; once true, shouldShowCarBubble refuses for the rest of
     * this instance, so that tip appears at most once per component.
     */
    private boolean bubbleShown = false;

    /**
     * 气泡提示显示次数
     */
    private int tipShowCount = 0;

    public RGCarBubbleComponent(C ctx) {
        super(ctx);
    }

    /**
     * Builds the type-2 bubble with style 0 and priority 100, localized settings-tip text, a 5000
     * ms duration, and an anchor on the bottom bar's setting button, which may be null if the
     * bottom component returns nothing.
     */
    private BubbleModel createSettingBubble() {
        BubbleModel bubbleModel = new BubbleModel();
        int bubbleType = 2;
        bubbleModel.setType(bubbleType);
        bubbleModel.setStyle(0);
        bubbleModel.setPriority(100);
        bubbleModel.setText(ViewUtils.getString(R.string.nsdk_rg_setting_bubble_tips));
        bubbleModel.setAnchorView(getBottomBubbleAnchor());
        bubbleModel.setDuration(5000);
        // Arrow is an inner class, so it has to be created through the owning BubbleModel
        // instance.
        BubbleModel.Arrow arrow = bubbleModel.new Arrow();
        arrow.setPosition(0);
        bubbleModel.setArrow(arrow);
        bubbleModel.setListener(new BubbleListener() {
            @Override
            public boolean canShow() {
                return shouldShowCarBubble();
            }

            @Override
            public void onDismiss(BubbleModel bubbleModel) {

            }

            @Override
            public void onShow(BubbleModel bubbleModel) {
                bubbleShown = true;
                // Read-then-write increment of the persisted count that shouldShowCarBubble caps;
                // after the third show the stored value is 3 and every later canShow returns
                // false.
                int showTimes = BNCommSettingManager.getInstance().getRGSettingBubbleShowTimes();
                BNCommSettingManager.getInstance().putRGSettingBubbleShowTimes(showTimes + 1);
            }
        });
        return bubbleModel;
    }

    /**
     * Maps types 3, 4, 5, 6 and 7 to the bucket-group views fetched with method ids 2026, 2025,
     * 2024, 2027 and 2028 in that order; any other type yields a null anchor.
     */
    private View getBubbleAnchor(int bubbleType) {
        switch (bubbleType) {
            case 3:
                return getBucketView2026();
            case 4:
                return getBucketView2025();
            case 5:
                return getBucketView2024();
            case 6:
                return getBucketView2027();
            case 7:
                return getBucketView2028();
            default:
                return null;
        }
    }

    /**
     * Statistic code reported when a type 3 to 7 bubble shows: type 3 gives "4", 4 gives "5", 5
     * gives "3", 6 gives "1", 7 gives "2", and any other type gives "0".
     */
    private String getUserOpCode(int bubbleType) {
        if (bubbleType != 3) {
            if (bubbleType != 4) {
                if (bubbleType != 5) {
                    if (bubbleType != 6) {
                        if (bubbleType != 7) {
                            return "0";
                        }
                        return "2";
                    }
                    return "1";
                }
                return "3";
            }
            return "5";
        }
        return "4";
    }

    /**
     * Calls method 5003 on "RGNewBottomComponent" and casts its "resultA" entry to
     * BottomBarSettingsPage to reach the setting button. Returns null when the call gives no
     * result or no page.
     */
    private View getBottomBubbleAnchor() {
        View anchor = null;
        ApiResult result = uiContext.getApiCenter().target("RGNewBottomComponent").method(5003).call();
        if (result != null) {
            BottomBarSettingsPage settingView = (BottomBarSettingsPage) result.get("resultA", (Object) null);
            if (settingView != null) {
                anchor = settingView.getSettingButton();
            }
        }
        return anchor;
    }

    /**
     * This and the next four getters differ only in the method id sent to
     * "RGBucketGroupComponent"; each casts the "resultA" entry to View, or returns null when the
     * call yields no result.
     */
    private View getBucketView2024() {
        View bucketView = null;
        ApiResult result = uiContext.getApiCenter().target("RGBucketGroupComponent").method(2024).call();
        if (result != null) {
            bucketView = (View) result.get("resultA");
        }
        return bucketView;
    }

    private View getBucketView2025() {
        View bucketView = null;
        ApiResult result = uiContext.getApiCenter().target("RGBucketGroupComponent").method(2025).call();
        if (result != null) {
            bucketView = (View) result.get("resultA");
        }
        return bucketView;
    }

    private View getBucketView2026() {
        View bucketView = null;
        ApiResult result = uiContext.getApiCenter().target("RGBucketGroupComponent").method(2026).call();
        if (result != null) {
            bucketView = (View) result.get("resultA");
        }
        return bucketView;
    }

    private View getBucketView2027() {
        View bucketView = null;
        ApiResult result = uiContext.getApiCenter().target("RGBucketGroupComponent").method(2027).call();
        if (result != null) {
            bucketView = (View) result.get("resultA");
        }
        return bucketView;
    }

    private View getBucketView2028() {
        View bucketView = null;
        ApiResult result = uiContext.getApiCenter().target("RGBucketGroupComponent").method(2028).call();
        if (result != null) {
            bucketView = (View) result.get("resultA");
        }
        return bucketView;
    }

    /**
     * 气泡类型 2 是否可以显示
     */
    private boolean shouldShowCarBubble() {
        // The first gates: a disabled feature switch, or a bubble already shown by this instance,
        // blocks it outright.
        if (!FeatureSwitch.isEnabled() || this.bubbleShown) {
            return false;
        }
        int showTimes = BNCommSettingManager.getInstance().getRGSettingBubbleShowTimes();
        LogModule logModule = LogModule.PRO_NAV;

        if (logModule.isLoggable()) {
            logModule.e(tag, "show showTimes: " + showTimes);
        }
        // A persisted show count of 0, 1 or 2 passes this check; from 3 on, the settings bubble is
        // never shown again.
        if (showTimes >= 3) {
            return false;
        }

        // An orientation value of 2, which equals Configuration.ORIENTATION_LANDSCAPE, blocks the
        // bubble, so it only shows outside landscape.
        if (2 == orientation) {
            return false;
        }
        // Also blocked when ProNaviConfig.locateMode is 2, the mode the log line names as route
        // demo GPS.
        if (ProNaviConfig.locateMode == 2) {
            if (logModule.isLoggable()) {
                logModule.e(tag, "show: return NE_Locate_Mode_RouteDemoGPS");
            }
            return false;
        }
        boolean result;
        int carSpeed = 0;
        // Speed is read from RouteGuideManager's current UI context, not from this component's
        // own. A missing context or SpeedModel leaves carSpeed at 0, which passes the check.
        PageUiContext context = RouteGuideManager.getInstance().getCurrentUiContext();
        SpeedModel speedModel;
        if (context == null) {
            speedModel = null;
        } else {
            speedModel = context.getLogicModel(SpeedModel.class);
        }
        if (speedModel != null) {
            carSpeed = speedModel.getCarSpeed();
        }
        if (logModule.isLoggable()) {
            logModule.e("show carSpeed: " + carSpeed);
        }
        // Allows the bubble only at speed 10 or below: 10 passes and 11 blocks, in whatever unit
        // SpeedModel reports.
        result = carSpeed <= 10;
        return result;
    }

    /**
     * Builds the bubble for types 3 to 7 with style 1, priority 120 against 100 for the settings
     * bubble, text from the cloud-config bubbleTip, a 5000 ms duration and the anchor chosen by
     * getBubbleAnchor.
     */
    private BubbleModel createBubble(final int bubbleType) {
        BubbleModel bubbleModel = new BubbleModel();
        bubbleModel.setType(bubbleType);
        bubbleModel.setStyle(1);
        bubbleModel.setPriority(120);
        bubbleModel.setText(CloudConfigManager.getInstance().bubbleTip.text);
        bubbleModel.setAnchorView(getBubbleAnchor(bubbleType));
        bubbleModel.setDuration(5000);
        BubbleModel.Arrow arrow = bubbleModel.new Arrow();
        arrow.setPosition(0);
        bubbleModel.setArrow(arrow);
        bubbleModel.setListener(new BubbleListener() {
            @Override
            public boolean canShow() {
                boolean show = false;
                // A stored "has_long_click" flag set to true suppresses these tips for good,
                // before any count is checked.
                if (uiContext.getPreferenceService().getBoolean("has_long_click", false)) {
                    return false;
                }
                // Two cloud-config limits apply. The monthly "TIP_TIMES" count must stay below
                // totalShowLimit, and this instance's tipShowCount below sessionShowLimit; with
                // sessionShowLimit 2, the third request in one session is refused.
                if (uiContext.getPreferenceService().getMonthlyCount("TIP_TIMES") >= CloudConfigManager.getInstance().bubbleTip.totalShowLimit) {
                    return false;
                }
                if (tipShowCount < CloudConfigManager.getInstance().bubbleTip.sessionShowLimit) {
                    show = true;
                }
                return show;
            }

            @Override
            public void onDismiss(BubbleModel bubbleModel) {

            }

            @Override
            public void onShow(BubbleModel bubbleModel) {
                // Both counters advance together, so the session and monthly limits in canShow see
                // this show. The statistic then records the per-type code from getUserOpCode.
                tipShowCount++;
                uiContext.getPreferenceService().incrementCounter("TIP_TIMES");
                UserOpStatistics.getInstance().add("11.0.19.1866", getUserOpCode(bubbleType));
            }
        });
        return bubbleModel;
    }

    /**
     * 显示气泡
     */
    @Override
    protected void showBubble(int bubbleType) {
        LogModule logModule = LogModule.PRO_NAV;
        if (logModule.isLoggable()) {
            logModule.e(tag, "showBubble: " + bubbleType);
        }
        // Nothing happens when a bubble of the same type is already showing. Otherwise the current
        // bubble is dismissed before a new manager is built.
        if (this.bubbleManager == null || !this.bubbleManager.isShowing(bubbleType)) {
            dismissBubble();
            // rootView is cast to FrameLayout, so the root view must be a FrameLayout or this line
            // throws ClassCastException.
            BubbleManager.Builder builder = new BubbleManager.Builder(uiContext.getContext(), (FrameLayout) rootView);
            BubbleModel bubbleModel;
            switch (bubbleType) {
                case 1:
                    bubbleModel = createDefaultBubble();
                    builder.setBubble(bubbleModel);
                    break;
                case 2:
                    bubbleModel = createSettingBubble();
                    builder.setBubble(bubbleModel);
                    break;
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    bubbleModel = createBubble(bubbleType);
                    builder.setBubble(bubbleModel);
                    break;
                // An unknown type nulls the builder, so no manager is built; the dismiss above has
                // already run, and bubbleManager keeps its previous reference.
                default:
                    builder = null;
                    break;
            }

            if (builder != null) {
                this.bubbleManager = builder.build();
            }
        }
    }
}
