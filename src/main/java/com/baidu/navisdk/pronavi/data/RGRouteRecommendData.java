/*
 * Plain holder for one route-recommendation message: the route id and a shape-index pair, display
 * and voice texts, display, push and broadcast settings, route-switch texts and engine flags.
 * Values go in only through setters and come out through getters. No method checks, converts or
 * derives a value. Several getters with other names (getVoiceTips, getVoiceTipType, getSourceType,
 * getEventId, isUseTTSPlay, getSwitchTips, getSubText) return the same fields as the plainly named
 * ones, so the two names always agree.
 */
package com.baidu.navisdk.pronavi.data;

import com.baidu.navisdk.ui.routeguide.model.JavrisModel;

/**
 * Any range rules on ids, indices or durations are up to the code that fills the object.
 */
public final class RGRouteRecommendData {

    /**
     * Read by both isUseTtsPlay and isUseTTSPlay, which always return the same value; toString
     * labels it isUseTTSPlay.
     */
    private boolean isUseTtsPlay;
    /**
     * Starts at -1, as do mRouteId, both shape indices, mVoiceBroadType, mPushType and
     * mChangeRouteEnType. Every other int field starts at 0, so a 0 from those getters can't be
     * told apart from a value that was never set.
     */
    private int mSubType = -1;
    private int mRouteInfoType;
    private int mRouteId = -1;
    /**
     * The setters accept any pair, including a start greater than the end or negative values.
     */
    private int mStartShapeIndex = -1;
    private int mEndShapeIndex = -1;
    /**
     * All String fields start as null, so getters such as getContent, getInfoId, getReasonDesc and
     * getVoiceContent return null until their setter runs.
     */
    private String mInfoId;
    private String mVoiceContent;
    private String mReasonDesc;
    private int mVoiceContentType;
    private String mContent;
    private String mSubContent;
    private int mDisplayDuration;
    private int mIconId;
    private int mPattern;
    private int mVoiceBroadType = -1;
    private int mPushType = -1;
    private int mUpdateRouteSource;
    private boolean mIsNeedViaETAQuery;
    /**
     * The UI text is returned by both getChangeRouteUiTxt and getSwitchTips.
     */
    private String mChangeRouteVoiceTxt;
    private String mChangeRouteUITxt;
    private int mChangeRouteEnType = -1;
    private int mNextActionTime;
    /**
     * Kept by reference as passed in; toString prints it through its own toString, or as null when
     * unset.
     */
    private JavrisModel mJavrisModel;
    private int mBaseMapType;
    /** Engine fields the page reads beside the ones above: silent play, event type, priority, scene, supply type and the fast route's map info. */
    private boolean mIsSilentPlay;
    private int mEventType;
    private int mPriorityLevel;
    private int mRouteSceneType;
    private int mSupplyType;
    /**
     * Both fast-route strings are kept as the raw text given; this class never parses them.
     */
    private String mFastRouteInfo;
    private String mFastRouteExtraInfo;

    public final int getBaseMapType() {
        return this.mBaseMapType;
    }

    public final void setBaseMapType(int baseMapType) {
        this.mBaseMapType = baseMapType;
    }

    public final void setJavrisModel(JavrisModel javrisModel) {
        this.mJavrisModel = javrisModel;
    }

    public final void setChangeRouteUiTxt(String changeRouteUiTxt) {
        this.mChangeRouteUITxt = changeRouteUiTxt;
    }

    public final void setNeedViaEtaQuery(boolean isNeedViaETAQuery) {
        this.mIsNeedViaETAQuery = isNeedViaETAQuery;
    }

    public final void setUseTtsPlay(boolean isUseTtsPlay) {
        this.isUseTtsPlay = isUseTtsPlay;
    }

    /**
     * Also returned by getSwitchTips.
     */
    public final String getChangeRouteUiTxt() {
        return this.mChangeRouteUITxt;
    }

    public final void setChangeRouteVoiceTxt(String changeRouteVoiceTxt) {
        this.mChangeRouteVoiceTxt = changeRouteVoiceTxt;
    }

    public final void setChangeRouteEnType(int changeRouteEnType) {
        this.mChangeRouteEnType = changeRouteEnType;
    }

    public final String getContent() {
        return this.mContent;
    }

    public final void setContent(String content) {
        this.mContent = content;
    }

    public final void setDisplayDuration(int displayDuration) {
        this.mDisplayDuration = displayDuration;
    }

    public final int getEndShapeIndex() {
        return this.mEndShapeIndex;
    }

    public final void setEndShapeIndex(int endShapeIndex) {
        this.mEndShapeIndex = endShapeIndex;
    }

    public final void setInfoId(String infoId) {
        this.mInfoId = infoId;
    }

    public final int getIconId() {
        return this.mIconId;
    }

    public final void setIconId(int iconId) {
        this.mIconId = iconId;
    }

    public final void setReasonDesc(String reasonDesc) {
        this.mReasonDesc = reasonDesc;
    }

    /**
     * Also returned by getEventId.
     */
    public final String getInfoId() {
        return this.mInfoId;
    }

    public final void setNextActionTime(int nextActionTime) {
        this.mNextActionTime = nextActionTime;
    }

    public final void setSubContent(String subContent) {
        this.mSubContent = subContent;
    }

    public final boolean isNeedViaEtaQuery() {
        return this.mIsNeedViaETAQuery;
    }

    public final void setVoiceContent(String voiceContent) {
        this.mVoiceContent = voiceContent;
    }

    public final void setPattern(int pattern) {
        this.mPattern = pattern;
    }

    public final int getPattern() {
        return this.mPattern;
    }

    public final void setPushType(int pushType) {
        this.mPushType = pushType;
    }

    public final int getPushType() {
        return this.mPushType;
    }

    public final void setRouteId(int routeId) {
        this.mRouteId = routeId;
    }

    public final String getReasonDesc() {
        return this.mReasonDesc;
    }

    public final void setRouteInfoType(int routeInfoType) {
        this.mRouteInfoType = routeInfoType;
    }

    public final int getRouteId() {
        return this.mRouteId;
    }

    public final void setStartShapeIndex(int startShapeIndex) {
        this.mStartShapeIndex = startShapeIndex;
    }

    public final int getRouteInfoType() {
        return this.mRouteInfoType;
    }

    public final void setSubType(int subType) {
        this.mSubType = subType;
    }

    public final int getStartShapeIndex() {
        return this.mStartShapeIndex;
    }

    public final void setUpdateRouteSource(int updateRouteSource) {
        this.mUpdateRouteSource = updateRouteSource;
    }

    public final String getSubContent() {
        return this.mSubContent;
    }

    public final void setVoiceBroadType(int voiceBroadType) {
        this.mVoiceBroadType = voiceBroadType;
    }

    public final int getSubType() {
        return this.mSubType;
    }

    public final void setVoiceContentType(int voiceContentType) {
        this.mVoiceContentType = voiceContentType;
    }

    /**
     * Also returned by getSourceType.
     */
    public final int getUpdateRouteSource() {
        return this.mUpdateRouteSource;
    }

    public final int getVoiceBroadType() {
        return this.mVoiceBroadType;
    }

    /**
     * Also returned by getVoiceTips.
     */
    public final String getVoiceContent() {
        return this.mVoiceContent;
    }

    public final int getVoiceContentType() {
        return this.mVoiceContentType;
    }

    public final boolean isUseTtsPlay() {
        return this.isUseTtsPlay;
    }

    /** The voice text, under the name the page reads. */
    public final String getVoiceTips() {
        return mVoiceContent;
    }

    /**
     * Returns the same field as getVoiceContentType.
     */
    public final int getVoiceTipType() {
        return mVoiceContentType;
    }

    /** The source that updated the route. */
    public final int getSourceType() {
        return mUpdateRouteSource;
    }

    /** The recommendation's info id, which names its event. */
    public final String getEventId() {
        return mInfoId;
    }

    /**
     * Same flag as isUseTtsPlay; only the letter case of the name differs.
     */
    public final boolean isUseTTSPlay() {
        return isUseTtsPlay;
    }

    /** The switched-route text shown to the user. */
    public final String getSwitchTips() {
        return mChangeRouteUITxt;
    }

    /**
     * Returns the same field as getSubContent.
     */
    public final String getSubText() {
        return mSubContent;
    }

    /** Seconds the notification stays; 0 when not given. */
    public final int getDisplayDuration() {
        return mDisplayDuration;
    }

    /**
     * False until setSilentPlay(true) runs.
     */
    public final boolean isSilentPlay() {
        return mIsSilentPlay;
    }

    public final void setSilentPlay(boolean silentPlay) {
        mIsSilentPlay = silentPlay;
    }

    public final int getEventType() {
        return mEventType;
    }

    public final void setEventType(int eventType) {
        mEventType = eventType;
    }

    public final int getPriorityLevel() {
        return mPriorityLevel;
    }

    public final void setPriorityLevel(int priorityLevel) {
        mPriorityLevel = priorityLevel;
    }

    public final int getRouteSceneType() {
        return mRouteSceneType;
    }

    public final void setRouteSceneType(int routeSceneType) {
        mRouteSceneType = routeSceneType;
    }

    public final int getSupplyType() {
        return mSupplyType;
    }

    public final void setSupplyType(int supplyType) {
        mSupplyType = supplyType;
    }

    public final String getFastRouteInfo() {
        return mFastRouteInfo;
    }

    public final void setFastRouteInfo(String fastRouteInfo) {
        mFastRouteInfo = fastRouteInfo;
    }

    public final String getFastRouteExtraInfo() {
        return mFastRouteExtraInfo;
    }

    public final void setFastRouteExtraInfo(String fastRouteExtraInfo) {
        mFastRouteExtraInfo = fastRouteExtraInfo;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so null strings appear as "null" and mJavrisModel goes
        // through its own toString.
        return "RGRouteRecommendData(isUseTTSPlay=" + isUseTtsPlay + ", mSubType=" + mSubType + ", mRouteInfoType=" + mRouteInfoType + ", mRouteId=" + mRouteId + ", mStartShapeIndex=" + mStartShapeIndex + ", mEndShapeIndex=" + mEndShapeIndex + ", mInfoId=" + mInfoId + ", mVoiceContent=" + mVoiceContent + ", mReasonDesc=" + mReasonDesc + ", mVoiceContentType=" + mVoiceContentType + ", mContent=" + mContent + ", mSubContent=" + mSubContent + ", mDisplayDuration=" + mDisplayDuration + ", mIconId=" + mIconId + ", mPattern=" + mPattern + ", mVoiceBroadType=" + mVoiceBroadType + ", mPushType=" + mPushType + ", mUpdateRouteSource=" + mUpdateRouteSource + ", mIsNeedViaETAQuery=" + mIsNeedViaETAQuery + ", mChangeRouteVoiceTxt=" + mChangeRouteVoiceTxt + ", mChangeRouteUITxt=" + mChangeRouteUITxt + ", mChangeRouteEnType=" + mChangeRouteEnType + ", mNextActionTime=" + mNextActionTime + ", mJavrisModel=" + mJavrisModel + ", mBaseMapType=" + mBaseMapType + ")";
    }
}
