package com.baidu.navisdk.module.plate.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.navisdk.api.plate.PlateApi;
import com.baidu.navisdk.api.plate.data.PlateInfo;
import com.baidu.navisdk.api.plate.interfaces.PlateTypedStartListener;
import com.baidu.navisdk.framework.AccountManager;
import com.baidu.navisdk.framework.interfaces.account.OnAccountListener;
import com.baidu.navisdk.module.plate.adapter.PlateLimitAdapter;
import com.baidu.navisdk.module.plate.base.LimitPlateInfo;
import com.baidu.navisdk.ui.util.TipTool;
import com.baidu.navisdk.util.common.NetworkUtil2;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics;

import java.util.ArrayList;

/**
 * Car home screen limit view built on BaseLimitView. onLoad sets the limit type, creates the
 * passport callback and then requests passports, or shows a network-error toast when offline. User
 * actions are recorded as statistics and forwarded to actionCallback with an action id and an
 * optional Bundle. gotoAddCarPage first opens account login when the user is not signed in.
 * onDestroy releases the plate adapter if one exists.
 */
public class CarHomeLimitView extends
        BaseLimitView<LimitView> {

    protected final Context context;
    public boolean autoRefresh = true;

    /**
     * Plate entries used when the user is not logged in; only the first element is read.
     */
    protected ArrayList<LimitPlateInfo> limitInfos;
    /**
     * Plate entries searched by plate number when the user is logged in.
     */
    protected ArrayList<LimitPlateInfo> passportInfos;
    protected PlateLimitAdapter plateAdapter;
    protected PlateTypedStartListener<PlateInfo> passportCallback;

    public CarHomeLimitView(Context context, LimitView providers) {
        super(context, providers);
        this.context = context;
    }

    private void openAccountLogin() {
        AccountManager.login(
                new OnAccountListener() {
                });
    }

    /**
     * Passed to setLimitType during onLoad; subclasses can override it to change the type.
     */
    protected int getLimitType() {
        return 1;
    }

    protected int getRequestType() {
        return 1;
    }

    protected int getSourceType() {
        throw null;
    }

    /**
     * Must run before requestPassports, which passes passportCallback to the plate request.
     */
    protected void initCallback() {
        passportCallback =
                new PlateTypedStartListener<PlateInfo>() {
                    @Override
                    public void onStart() {

                    }
                };
    }

    /**
     * Requests are sent only when NetworkUtil2 reports a connection. The request and source types
     * come from overridable getters.
     */
    public void requestPassports() {
        boolean isNetConnected = NetworkUtil2.isNetworkConnected(context);
        if (isNetConnected) {
            PlateApi.INSTANCE.getApi().requestPlate(getRequestType(), getSourceType(), passportCallback);
        } else {
            TipTool.onCreateToastDialog(context, "网络异常，请稍后再试");
        }
    }

    @Override
    public void gotoAddCarPage(int subPage) {
        if (LogModule.CAR_PLATE.isOpen()) {
            LogModule.CAR_PLATE.e(getLogTag(), "gotoAddCarPage: ");
        }
        // The statistic is recorded before the login check, so it is logged whether or not the
        // page opens.
        UserOpStatistics.getInstance().add("11.9.8", String.valueOf(sourcePage), null, null);
        if (!AccountManager.isLogin()) {
            openAccountLogin();
        } else {
            if (actionCallback != null) {
                UserOpStatistics.getInstance().add("11.9.1", null, null, null);
                actionCallback.onAction(
                        1,
                        0,
                        null);
            }
        }
    }

    public void setOnChangeListener(LimitChangeListener limitChangeListener) {
    }

    /**
     * Puts the selected plate under "plate", then attaches a LimitPlateInfo under
     * "limit_plate_info" when one is found. Logged out, that is the first limitInfos entry. Logged
     * in, it is a passportInfos entry with the same plate number. If two entries match, the later
     * one overwrites the earlier. If none match, the bundle carries only the plate.
     */
    @Override
    public void onPlateSelected(String value) {
        UserOpStatistics.getInstance().add("11.9.7", String.valueOf(sourcePage), null, null);
        if (actionCallback != null) {
            Bundle bundle = new Bundle();
            bundle.putString("plate", value);
            boolean isLogin = AccountManager.isLogin();
            if (!isLogin) {
                // 未登录取第一个车牌
                if (limitInfos != null && limitInfos.size() > 0) {
                    LimitPlateInfo plateInfo = limitInfos.get(0);
                    bundle.putParcelable("limit_plate_info", plateInfo);
                }
            } else {
                if (passportInfos != null) {
                    for (int i = 0; i < passportInfos.size(); i++) {
                        LimitPlateInfo plateInfo = passportInfos.get(i);
                        if (TextUtils.equals(value, plateInfo.getPlateNumber())) {
                            bundle.putParcelable("limit_plate_info", plateInfo);
                        }
                    }
                }
            }
            actionCallback.onAction(
                    1,
                    4,
                    bundle);
        }
    }

    protected String getLogTag() {
        return "CarHomeLimitSettingView";
    }

    @Override
    protected void onRestoreData(Bundle data) {
        super.onRestoreData(data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (plateAdapter != null) {
            plateAdapter.release();
        }
    }

    @Override
    protected void onLoad() {
        // Super's load runs first, then type, callback and request, in that order.
        super.onLoad();
        setLimitType(getLimitType());
        initCallback();
        requestPassports();
    }

    public interface LimitChangeListener {
    }
}
