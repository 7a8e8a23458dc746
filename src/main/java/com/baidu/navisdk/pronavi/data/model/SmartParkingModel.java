/*
 * Page model for parking recommendation at the destination. It holds LiveData for parking info,
 * destination recommendation, tip and stall-panel visibility, remaining stall info, stall support
 * and stall navigation. handleRemainStallResponse parses a JSON reply and then posts a
 * ParkingStallInfo to remainStall, clears it, or marks stalls unsupported. handleRouteChange and
 * hideStallPanel clear the stall state. Every write here uses postValue, so observers see it later
 * on the main thread, and getRemainStall can still return the old value right after a post.
 */
package com.baidu.navisdk.pronavi.data.model;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.baidu.navisdk.api.common.data.destrec.DestRecInfo3;
import com.baidu.navisdk.framework.data.model.DataModel;
import com.baidu.navisdk.pageframe.logic.PageLogicContext;
import com.baidu.navisdk.pronavi.logic.service.parkrec.ParkRecInfo;
import com.baidu.navisdk.ui.routeguide.model.ParkingStallInfo;
import com.baidu.navisdk.util.common.LogModule;

import org.json.JSONObject;

public final class SmartParkingModel extends DataModel<PageLogicContext> {

    private final MutableLiveData<ParkRecInfo> parkingInfo = new MutableLiveData<>();
    private final MutableLiveData<DestRecInfo3> destRecInfo = new MutableLiveData<>();
    /**
     * The Boolean holders start at false rather than null, so observers always get a definite
     * value.
     */
    private final MutableLiveData<Boolean> parkingTipVisible = new MutableLiveData<>(false);
    private final MutableLiveData<ParkingStallInfo> remainStall = new MutableLiveData<>();
    private final MutableLiveData<Boolean> stallPanelVisible = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> stallSupported = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> stallNaviEnabled = new MutableLiveData<>(false);

    /**
     * Clears stall support and posts null to remainStall; parkingTipVisible is left as it is.
     */
    private final void hideParkingTip() {
        stallSupported.postValue(false);
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug("RGParkRecModel", "hideParkingTipPanel");
        }
        remainStall.postValue(null);
    }

    /**
     * Null or empty input is ignored. A reply such as {"errno":0,"data":{"parking_info":{...}}} is
     * parsed and, if the destination supports smart parking and the state isn't dynamically
     * closed, posted to remainStall.
     */
    public final void handleRemainStallResponse(String responseData, boolean isRealtime) {
        if (!TextUtils.isEmpty(responseData)) {
            try {
                JSONObject response = new JSONObject(responseData);
                int errno = response.getInt("errno");
                // Any non-zero errno leaves every holder as it was.
                if (errno == 0) {
                    JSONObject stallObj = response.getJSONObject("data");
                    if (stallObj != null) {
                        JSONObject stallInfo = stallObj.getJSONObject("parking_info");
                        if (stallInfo == null) {
                            if (LogModule.PRO_NAV.isDebugEnabled()) {
                                LogModule.PRO_NAV.debug("RGParkRecModel", "handleRemainStallResponse-> parkingInfo is null");
                            }
                            hideParkingTip();
                            return;
                        }
                        ParkingStallInfo remainStallInfo = new ParkingStallInfo();
                        // isRealtime is passed straight to the parser, which decides what it
                        // changes.
                        remainStallInfo.parse(stallInfo, isRealtime);

                        if (LogModule.PRO_NAV.isDebugEnabled()) {
                            LogModule.PRO_NAV.debug("RGParkRecModel", "handleRemainStallResponse-> RemainStall = " + remainStallInfo);
                        }

                        // An unsupported destination only posts false to stallSupported; the
                        // previous remainStall value stays.
                        if (!remainStallInfo.isSupportSmartParkingNavi()) {
                            if (LogModule.PRO_NAV.isDebugEnabled()) {
                                LogModule.PRO_NAV.debug("RGParkRecModel", "handleRemainStallResponse-> 当前终点不支持智能停车位导航");
                            }
                            stallSupported.postValue(false);
                            return;
                        }
                        // Only infos that support smart parking reach this point and are marked
                        // valid.
                        remainStallInfo.setValid(true);

                        // A dynamically closed state clears the stall state the same way a missing
                        // parking_info does.
                        if (remainStallInfo.getDynamicState() == ParkingStallInfo.DYNAMIC_CLOSED.getValue()) {
                            if (LogModule.PRO_NAV.isDebugEnabled()) {
                                LogModule.PRO_NAV.debug("RGParkRecModel", "hide by DYNAMIC_CLOSED");
                            }
                            hideParkingTip();
                            return;
                        }

                        // The fresh ParkingStallInfo replaces the previous value for observers.
                        remainStall.postValue(remainStallInfo);
                    }
                }
            } catch (Exception e2) {
                // Any parse failure, such as a missing errno key, ends here with no state change;
                // the stack trace is printed only when error logging is on.
                if (LogModule.PRO_NAV.isErrorEnabled()) {
                    e2.printStackTrace();
                    LogModule.PRO_NAV.error("RGParkRecModel", "handleRemainStallResponse-> exception! e = " + e2);
                }
            }
        }
    }

    /**
     * Posts three values: stall support false, remainStall null and panel visibility false.
     */
    public final void hideStallPanel() {
        hideParkingTip();
        stallPanelVisible.postValue(false);
    }

    public final MutableLiveData<Boolean> getParkingTipVisibleLiveData() {
        return this.parkingTipVisible;
    }

    /**
     * Reads the last delivered value, which lags behind any post that has not yet run.
     */
    public final ParkingStallInfo getRemainStall() {
        return remainStall.getValue();
    }

    public final MutableLiveData<ParkingStallInfo> getRemainStallLiveData() {
        return remainStall;
    }

    public final MutableLiveData<DestRecInfo3> getDestRecLiveData() {
        return this.destRecInfo;
    }

    public final MutableLiveData<Boolean> getStallPanelVisibleLiveData() {
        return this.stallPanelVisible;
    }

    public final MutableLiveData<ParkRecInfo> getParkingInfoLiveData() {
        return this.parkingInfo;
    }

    /**
     * Decides from the last delivered stall info, so a post still pending is not seen.
     */
    public final void handleRouteChange() {
        ParkingStallInfo remainStallInfo = remainStall.getValue();
        boolean isSupportSmartParkingNavi = remainStallInfo != null && remainStallInfo.isSupportSmartParkingNavi();
        if (LogModule.PRO_NAV.isDebugEnabled()) {
            LogModule.PRO_NAV.debug("RGParkRecModel", "handleRouteChange isSupportSmartParkingNavi = " + isSupportSmartParkingNavi);
        }
        // With no stall info, or one that doesn't support smart parking, nothing changes.
        if (isSupportSmartParkingNavi) {
            hideParkingTip();
            stallPanelVisible.postValue(false);
        }
    }

    public final MutableLiveData<Boolean> getStallNaviEnabledLiveData() {
        return this.stallNaviEnabled;
    }

    public final MutableLiveData<Boolean> getStallSupportedLiveData() {
        return this.stallSupported;
    }
}
