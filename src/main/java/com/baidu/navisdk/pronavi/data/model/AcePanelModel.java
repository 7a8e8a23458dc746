/*
 * Page data model for the Ace panel. It holds five MutableLiveData holders (status, info, text
 * lines, speed tip and light action) that other page code posts to and observes. getPanelModel is
 * separate from them: each call queries the route guider afresh and builds a new AcePanelData, and
 * nothing is cached.
 */
package com.baidu.navisdk.pronavi.data.model;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

import com.baidu.navisdk.comapi.routeguide.BNRouteGuider;
import com.baidu.navisdk.framework.data.model.DataModel;
import com.baidu.navisdk.pageframe.logic.PageLogicContext;
import com.baidu.navisdk.ui.routeguide.ace.AceLightInfo;
import com.baidu.navisdk.ui.routeguide.ace.AcePanelData;
import com.baidu.navisdk.ui.routeguide.ace.AceSpeedInfo;
import com.baidu.navisdk.ui.routeguide.ace.AceStatusModel;
import com.baidu.navisdk.ui.routeguide.ace.SmartTrafficModel;
import com.baidu.navisdk.util.common.LogModule;

import java.util.ArrayList;

/**
 * Ace面板数据
 *
 */
public final class AcePanelModel extends DataModel<PageLogicContext> {

    /**
     * Only aceState gets a first value here; the other four stay null until someone posts or sets
     * them.
     */
    private final MutableLiveData<AceStatusModel> aceState = new MutableLiveData<>();
    private final MutableLiveData<SmartTrafficModel> aceInfo = new MutableLiveData<>();
    private final MutableLiveData<ArrayList<CharSequence>> textLines = new MutableLiveData<>();
    private final MutableLiveData<AceSpeedInfo> aceTip = new MutableLiveData<>();
    private final MutableLiveData<AceLightInfo> aceAction = new MutableLiveData<>();

    public AcePanelModel() {
        // postValue delivers later on the main thread, so getValue on aceState can still return
        // null right after construction.
        aceState.postValue(new AceStatusModel());
    }

    public final MutableLiveData<AceLightInfo> getAceActionLiveData() {
        return this.aceAction;
    }

    /**
     * Makes a synchronous engine query on every call, so callers that need the data repeatedly
     * should keep the result rather than call again.
     */
    public final AcePanelData getPanelModel() {
        Bundle bundle = new Bundle();
        // Fills the bundle through the guider's uniform route-info query with code 47; the keys
        // read below come from that bundle.
        BNRouteGuider.getInstance().getRouteInfoInUniform(47, bundle);
        if (LogModule.ACE.isDebugEnabled()) {
            LogModule.ACE.debug("getPanelModel(), bundle = " + bundle);
        }
        // bid is read as a long and turned into text, so 12345 becomes "12345"; a missing bid
        // gives "", while missing content, url or voice come back as null from Bundle.getString.
        return new AcePanelData(
                bundle.containsKey("bid") ? String.valueOf(bundle.getLong("bid")) : "",
                bundle.getString("content"),
                bundle.getString("url"),
                bundle.getString("voice")
        );
    }

    public final MutableLiveData<SmartTrafficModel> getAceInfoLiveData() {
        return this.aceInfo;
    }

    public final MutableLiveData<AceSpeedInfo> getAceTipLiveData() {
        return this.aceTip;
    }

    public final MutableLiveData<AceStatusModel> getAceStateLiveData() {
        return this.aceState;
    }

    public final MutableLiveData<ArrayList<CharSequence>> getTextLinesLiveData() {
        return this.textLines;
    }
}
