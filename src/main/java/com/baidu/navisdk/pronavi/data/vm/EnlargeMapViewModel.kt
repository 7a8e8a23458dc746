/*
 * Turns enlarge-map messages from RouteEnlargeModel into UI state for raster junction images, the
 * destination street view and a common popup window. onCreate subscribes to the model. Each
 * emitted EnlargeData is stored as currentData and then dispatched on msgType. Depending on the
 * type, the dispatch may decode bitmaps, set visibilityData and hand the message on through
 * postEnlargeData. Bitmaps, their names and the street-view text stay in fields between messages,
 * and the raster and street-view paths both write the same bgBitmap. isShowing is a separate flag
 * with its own lock.
 */
package com.baidu.navisdk.pronavi.data.vm

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.SystemClock
import android.text.TextUtils
import androidx.lifecycle.MediatorLiveData
import com.baidu.navisdk.NavDebugConfig
import com.baidu.navisdk.api.routeguide.enlarge.data.EnlargeData
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.pronavi.base.ProNaviBaseModel
import com.baidu.navisdk.pronavi.data.model.RouteEnlargeModel
import com.baidu.navisdk.ui.routeguide.asr.AsrManager
import com.baidu.navisdk.ui.routeguide.control.CommonDialog
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics
import java.nio.charset.StandardCharsets

class EnlargeMapViewModel : ProNaviBaseModel() {

    /**
     * 路口数据
     */
    private val enlargeLiveData = ListenableMutableLiveData<EnlargeData>()

    /**
     * Exposes enlargeLiveData as a MediatorLiveData. A MediatorLiveData only listens to its
     * sources while it has active observers, so messages are handled only while something observes
     * this.
     */
    val enlargeMapData: MediatorLiveData<EnlargeData>
        get() = enlargeLiveData

    /**
     * 视图显隐
     */
    val visibilityData = ListenableMutableLiveData<Boolean>()

    /**
     *  最新大图数据
     */
    var currentData: EnlargeData? = null
        /**
         * Set to every incoming message before dispatch. Inside the hide branches it is therefore
         * the hide message itself, and resetEnlargeState clears its isInvalid flag.
         */
        private set

    /**
     *  背景图名称
     */
    private var bgName: String? = null

    /**
     *  背景图
     */
    var bgBitmap: Bitmap? = null
        /**
         * Background image shared by the raster and street-view paths. loadRasterImages keeps it
         * while bgName is unchanged, and hasBgBitmap reads it.
         */
        private set

    /**
     *  箭头图名称
     */
    private var arrowName: String? = null

    /**
     *  箭头图
     */
    var arrowBitmap: Bitmap? = null
        /**
         * Decoded at RGB_565. It must be non-null, together with bgBitmap, for loadRasterImages to
         * report valid.
         */
        private set

    /**
     *  大路口标志
     */
    var enlargeFlag = false

    /**
     *  大路口地图展示类型
     */
    var displayMode = 0

    /**
     * 主控制pendingShow
     */
    private var pendingShow: Boolean = false

    /**
     * 街景文案
     */
    var streetViewText: String? = null
        /**
         * Filled only for street-view images of type 3, decoded as UTF-8. It becomes an empty
         * string if decoding throws.
         */
        private set

    /**
     * 大路口地图是否显示
     */
    private var isShowing = false

    /**
     * isShowing 的读写锁
     */
    private val isShowingLock = Any()

    /**
     * Reads isShowing under isShowingLock, which is a different monitor from the one
     * loadRasterImages synchronizes on.
     */
    fun getIsShowEnlargeRoadMap(): Boolean {
        synchronized(isShowingLock) {
            return isShowing
        }
    }

    /**
     * Logs first, then writes under the same lock, so readers on other threads see the latest
     * value.
     */
    fun setIsShowEnlargeRoadMap(isShow: Boolean) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "setIsShowEnlargeRoadMap: $isShow")
        }
        synchronized(isShowingLock) {
            isShowing = isShow
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Subscribing happens here. A value the source already holds is delivered when observation
        // starts, as LiveData does for new observers.
        observeModel()
    }

    fun setPreviewBitmap(bitmap: Bitmap?) {
    }

    private fun observeModel() {
        // Without a uiContext nothing is subscribed, and no message is ever handled.
        uiContext?.let {
            val enlargeModel = it.getLogicModel(RouteEnlargeModel::class.java)
            enlargeLiveData.addSource(enlargeModel.getEnlargeResult()) { data ->
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(TAG, "addObservers data:  $data")
                }
                // Stored before dispatch so the hide branches and loadRasterImages read this same
                // message.
                currentData = data
                handleEnlargeMapData(data)
            }
        }
    }


    private fun handleEnlargeMapData(data: EnlargeData) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(TAG, "handleEnlargeMapData enlargeMapMsg:  " + data.toString())
        }
        // Message types not listed here are ignored, with no visibility or data change.
        when (data.msgType) {
            // 光栅地图大图
            4101 -> {
                // The raster show posts only when both images are available. Names equal to the
                // cached ones reuse the stored bitmaps instead of fetching again.
                if (loadRasterImages(
                        data.getMapImage()?.bgName,
                        data.getMapImage()?.arrowName
                    )
                            && hasBgBitmap()
                ) {
                    if (LogModule.PRO_NAV.isEnabled) {
                        LogModule.PRO_NAV.log(
                            TAG,
                            "handleEnlargeMapData MsgDefine.MSG_NAVI_RASTER_EXP_MAP_SHOW"
                        )
                    }
                    postEnlargeData(enlargeLiveData, data)
                    postVisibility(true)
                } else {
                    if (LogModule.PRO_NAV.isEnabled) {
                        LogModule.PRO_NAV.log(
                            TAG,
                            "handleEnlargeMapData MsgDefine.MSG_NAVI_RASTER_EXP_MAP_SHOW: isRasterImage not Valid"
                        )
                    }
                }
            }
            4102 -> {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(
                        TAG,
                        "handleEnlargeMapData MsgDefine.MSG_NAVI_RASTER_EXP_MAP_UPDATE"
                    )
                }
                // The raster update applies only while speech is roused or the FSM top state
                // equals EnlargeRoadmap, ignoring case. Otherwise the message is dropped and
                // visibility stays as it was.
                if (!AsrManager.getInstance().isRoused && !(RouteGuideFSM.getInstance()
                        .topState != null && "EnlargeRoadmap".equals(
                        RouteGuideFSM.getInstance().topState,
                        ignoreCase = true
                    ))
                ) {
                    if (LogModule.PRO_NAV.isEnabled) {
                        LogModule.PRO_NAV.log(
                            TAG,
                            "handleEnlargeMapData MsgDefine.MSG_NAVI_RASTER_EXP_MAP_UPDATE: not update"
                        )
                    }
                    return
                }
                LogUtil.e("RouteGuide", "handleEnlargeRoadMapUpdateMsg")
                postVisibility(true)
                postEnlargeData(
                    enlargeLiveData, data
                )
            }
            4103 -> {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(
                        TAG,
                        "handleEnlargeMapData MsgDefine.MSG_NAVI_RASTER_EXP_MAP_HIDE"
                    )
                }
                // currentData is this hide message, so the map is kept unless the message is
                // flagged isInvalid.
                currentData?.let {
                    if (!it.isInvalid) {
                        if (LogModule.PRO_NAV.isEnabled) {
                            LogModule.PRO_NAV.log(TAG, "handleEnlargeRoadMapHideMsg: not hide")
                        }
                        return
                    }
                }
                postVisibility(false)
                postEnlargeData(enlargeLiveData, data)
            }
            // 要去的地方街景
            4179 -> {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(
                        TAG,
                        "handleEnlargeMapData MsgDefine.MSG_NAVI_DEST_STREET_VIEW_SHOW"
                    )
                }
                // Loads text or a bitmap first. It then goes on only if a background bitmap exists
                // or pendingShow is set, and a bitmap left by an earlier raster message also
                // passes hasBgBitmap.
                loadStreetViewData(data)
                if (!hasBgBitmap() && !pendingShow) {
                    return
                }
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(
                        TAG,
                        "handleEnlargeMapData MsgDefine.MSG_NAVI_DEST_STREET_VIEW_SHOW isBGBitmapValid: " + (hasBgBitmap() || pendingShow)
                    )
                }
                postVisibility(true)
                postEnlargeData(enlargeLiveData, data)
            }
            4180 -> {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(
                        TAG,
                        "handleEnlargeMapData MsgDefine.MSG_NAVI_DEST_STREET_VIEW_UPDATE"
                    )
                }
                // The street-view update shows the view whatever the load produced.
                loadStreetViewData(data)
                postVisibility(true)
                postEnlargeData(enlargeLiveData, data)
            }
            4181 -> {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(
                        TAG,
                        "handleEnlargeMapData MsgDefine.MSG_NAVI_DEST_STREET_VIEW_HIDE"
                    )
                }
                // Unlike the other two hide branches, this one hides without checking isInvalid.
                postVisibility(false)
                postEnlargeData(enlargeLiveData, data)
            }
            // 普通弹窗协议
            4617 -> {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(
                        TAG,
                        "handleEnlargeMapData MsgDefine.MSG_NAVI_TYPE_COMMON_WINDOW_SHOW"
                    )
                }
                // Passing isShow=false makes notifyWindowData post without its roused or top-state
                // check.
                postVisibility(true)
                notifyWindowData(false, data)
            }
            4618 -> {
                // 唤醒状态下先通知弹窗数据
                if (AsrManager.getInstance().isRoused) {
                    if (LogModule.PRO_NAV.isEnabled) {
                        LogModule.PRO_NAV.log(
                            TAG,
                            "handleEnlargeMapData MsgDefine.MSG_NAVI_TYPE_COMMON_WINDOW_UPDATE isRoused: " + true + " "
                        )
                    }
                    notifyWindowData(true, data)
                }
                // This check gates only the visibility change and the second post, not the post
                // above.
                if (!CommonDialog.getInstance().isAllowShow("common_window")) {
                    if (LogModule.PRO_NAV.isEnabled) {
                        LogModule.PRO_NAV.log(
                            TAG,
                            "handleEnlargeMapData MsgDefine.MSG_NAVI_TYPE_COMMON_WINDOW_UPDATE isAllowEnlargeMapShow: " + false + " "
                        )
                    }
                    return
                }
                postVisibility(true)
                notifyWindowData(true, data)
            }
            4619 -> {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(
                        TAG,
                        "handleEnlargeMapData MsgDefine.MSG_NAVI_TYPE_COMMON_WINDOW_HIDE"
                    )
                }
                // Same rule as the raster hide: the window stays unless this message is flagged
                // isInvalid.
                currentData?.let {
                    if (!it.isInvalid) {
                        if (LogModule.PRO_NAV.isEnabled) {
                            LogModule.PRO_NAV.log(TAG, "onDynamicWindowHide: not hide")
                        }
                        return
                    }
                }
                postVisibility(false)
                postEnlargeData(enlargeLiveData, data)
            }
        }
    }

    /**
     * With isShow true, data is withheld unless speech is roused or EnlargeRoadmap is the FSM top
     * state. With isShow false it is always posted. For example, an update arriving while not
     * roused under another top state posts nothing, though its caller has already set visibility
     * to true.
     */
    private fun notifyWindowData(isShow: Boolean, data: EnlargeData) {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(
                TAG,
                "notifyWindowData isShow: $isShow  data: $data"
            )
        }
        // 未唤醒且大图不在栈顶时不通知数据
        if (!AsrManager.getInstance().isRoused && isShow &&
            !("EnlargeRoadmap".equals(RouteGuideFSM.getInstance().topState, ignoreCase = true))) {
                if (LogModule.PRO_NAV.isEnabled) {
                    LogModule.PRO_NAV.log(
                        TAG,
                        "notifyWindowData: not notifyDataChange"
                    )
                }
        } else {
            postEnlargeData(
                enlargeLiveData, data
            )
        }
    }

    private fun loadStreetViewData(data: EnlargeData) {
        // Returns early when there is no image or it is still updating, leaving the previous
        // bitmap and text as they were.
        if (data.getMapImage() == null || data.getMapImage()?.isUpdating == true) {
            if (LogModule.PRO_NAV.isEnabled) {
                LogModule.PRO_NAV.log(TAG, "getStreetViewData isUpdateProgress true")
            }
            return
        }
        val imageBuf = data.getMapImage()?.imageBytes
        if (imageBuf == null || imageBuf.isEmpty()) {
            LogUtil.e(TAG, "getStreetViewData BG Image Buf is Null!")
            return
        }
        LogUtil.e(TAG, "getStreetViewData BG Image Buf is not Null!")
        try {
            // Type 3 carries UTF-8 text instead of image bytes, and bgBitmap is left untouched in
            // that case.
            if (data.getMapImage()?.imageType == 3) {
                streetViewText = String(imageBuf, StandardCharsets.UTF_8)
            } else {
                // 有街景图片
                val options = BitmapFactory.Options()
                // RGB_565 stores no alpha and uses two bytes per pixel, against four for
                // ARGB_8888.
                options.inPreferredConfig = Bitmap.Config.RGB_565
                // Replaces the shared bgBitmap but leaves bgName as it was, so the raster path
                // still compares against its last name.
                bgBitmap = BitmapFactory.decodeByteArray(imageBuf, 0, imageBuf.size, options)
                if (LogModule.PRO_NAV.isEnabled && bgBitmap == null) {
                    LogModule.PRO_NAV.log(TAG, "getStreetViewData mBGBitmapl is null!")
                }
            }
        } catch (t: Throwable) {
            // Any Throwable, including OutOfMemoryError, clears both the bitmap and the text.
            bgBitmap = null
            streetViewText = ""
        }
    }

    private fun postVisibility(visible: Boolean) {
        visibilityData.value = visible
    }

    /**
     * Synchronized on the instance so concurrent callers do not interleave name checks and
     * decodes. Each image is fetched again only when its new name is non-empty and differs from
     * the cached one. For example, ("a","b") then ("a","c") decodes both images first, then only
     * the arrow. Returns true only when both bitmaps are non-null.
     */
    @Synchronized
    fun loadRasterImages(bgName: String?, arrowName: String?): Boolean {
        if (LogModule.PRO_NAV.isEnabled) {
            LogModule.PRO_NAV.log(
                TAG,
                "isRasterImageValid===>bgName=" + bgName + ", arrowName=" + arrowName + ", mBGName=" + this.bgName + ", mArrowName=" + this.arrowName
            )
        }
        // The old bitmap is recycled only when NavDebugConfig.isDebug; otherwise the reference is
        // just dropped. The name is recorded before fetching, so a failed fetch is not tried again
        // for the same name.
        if (!TextUtils.isEmpty(bgName) && bgName != this.bgName) {
            if (NavDebugConfig.isDebug && bgBitmap != null && !bgBitmap!!.isRecycled) {
                bgBitmap?.recycle()
            }
            bgBitmap = null
            this.bgName = bgName
            val BGBuf = BNRouteGuider.getInstance().getRasterExpandMapImage(this.bgName, 1)
            if (BGBuf == null || BGBuf.size == 0) {
                LogUtil.e(TAG, "BG Image Buf is Null!")
            } else {
                LogUtil.e(TAG, "BG Image Buf is not Null!")
                try {
                    bgBitmap = BitmapFactory.decodeByteArray(BGBuf, 0, BGBuf.size)
                } catch (e: OutOfMemoryError) {
                    LogUtil.e(TAG, "BG Image mBGBitmap is Null!")
                    bgBitmap = null
                }
            }
        }
        if (!TextUtils.isEmpty(arrowName) && arrowName != this.arrowName) {
            if (NavDebugConfig.isDebug && arrowBitmap != null && !arrowBitmap!!.isRecycled) {
                arrowBitmap!!.recycle()
            }
            arrowBitmap = null
            this.arrowName = arrowName
            val arrowBuf = BNRouteGuider.getInstance().getRasterExpandMapImage(this.arrowName, 2)
            if (arrowBuf == null || arrowBuf.size == 0) {
                LogUtil.e(TAG, "Arrow Image Buf is Null!")
            } else {
                LogUtil.e(TAG, "Arrow Image Buf is not Null!")
                try {
                    val options = BitmapFactory.Options()
                    options.inPreferredConfig = Bitmap.Config.RGB_565
                    arrowBitmap =
                        BitmapFactory.decodeByteArray(arrowBuf, 0, arrowBuf.size, options)
                } catch (e: OutOfMemoryError) {
                    LogUtil.e(TAG, "Arrow Image mArrowBitmap is Null!")
                    arrowBitmap = null
                }
            }
        }

        val isValid = arrowBitmap != null && bgBitmap != null
        if (LogModule.PRO_NAV.isEnabled) {
            if (arrowBitmap == null) {
                LogModule.PRO_NAV.log(
                    TAG,
                    "isRasterImageValid===>mArrowBitmap = null"
                )
            }
            if (bgBitmap == null) {
                LogModule.PRO_NAV.log(
                    TAG,
                    "isRasterImageValid===>mBGBitmap = null"
                )
            }
        }
        if (isValid) {
            // dist is the distance on currentData's image, or 0 when there is none. When called
            // from the raster show, currentData is the message being handled.
            var dist = 0
            if (currentData?.getMapImage() != null && currentData != null) {
                dist = currentData?.getMapImage()?.getDistance() ?: 0
            }
            var startTime = 0L
            // The clock is read only when LOGGABLE, purely to log how long the status call took.
            if (LogUtil.LOGGABLE) {
                startTime = SystemClock.elapsedRealtime()
            }
            val setStatusResult =
                BNRouteGuider.getInstance().setRasterExpandMapInfoStatus(dist, 1)
            if (LogUtil.LOGGABLE) {
                val endTime = SystemClock.elapsedRealtime()
                LogUtil.e(
                    TAG,
                    "SetRasterExpandMapInfoStatus-> addDist=" + dist + ", setStatusResult=" + setStatusResult + ", time=" + (endTime - startTime)
                )
            }
        } else {
            // Records a fixed statistics key with value "1" whenever either image is missing.
            UserOpStatistics.getInstance().record(
                "3.q.1.1", "1"
            )
        }
        return isValid
    }

    fun hasBgBitmap(): Boolean {
        return bgBitmap != null
    }

    /**
     * Sets the current message's isInvalid to false. The raster and window hide branches act only
     * on messages whose isInvalid is true.
     */
    fun resetEnlargeState() {
        enlargeFlag = false
        if (currentData != null) {
            currentData?.isInvalid = false
        }
    }

    /**
     * Maps modes 1, 2, 4 and 6 to 2, 4, 1 and 3. Any other mode, such as 0 or 3, gives 0.
     */
    fun toDisplayState(mode: Int): Int {
        return when(mode) {
            1 -> 2
            2 -> 4
            4 -> 1
            6 -> 3
            else -> 0
        }
    }

    companion object {
        private const val TAG = "RGEnlargeMapVM"
    }
}
