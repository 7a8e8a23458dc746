/*
 * Reads the international-route state from the shared route plan model and lets callers refuse an
 * action in that mode. isInternationalMode treats any nonzero state as international, and
 * checkNotSupported builds on it to also show a toast.
 */
package com.baidu.navisdk.module.international;

import android.content.Context;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.model.modelfactory.ModelFactory;
import com.baidu.navisdk.model.modelfactory.RoutePlanModel;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.ui.util.ViewUtils;

public class InternationalNaviUtils {

    /**
     * 获取当前国际线路状态，无路线模型时为0
     */
    public static int getRoutePlanState() {
        RoutePlanModel model = (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");

        return model == null ? 0 : model.getInternationalState();
    }

    /**
     * 是否国际线路模式
     */
    public static boolean isInternationalMode() {
        RoutePlanModel model = (RoutePlanModel) ModelFactory.getInstance().getModel("RoutePlanModel");
        // Any nonzero state counts, so this matches getRoutePlanState() != 0, and a missing model
        // gives false.
        return model != null && model.getInternationalState() != 0;
    }

    /**
     * 国际线路模式下提示不支持，并返回true
     */
    public static boolean checkNotSupported(Context context) {
        boolean isInternation = isInternationalMode();
        if (isInternation) {
            TipTool.onCreateToastDialog(context, ViewUtils.getString(R.string.nsdk_string_global_not_support));
        }
        // Callers can return early on true, because the toast has already been shown.
        return isInternation;
    }


}
