/*
 * Forwards trajectory recording, storage, sync and request-signing operations to native code,
 * using the engine address read through getJniEngineAddr. Each public method checks that address
 * first. When it is 0, the method returns a fixed fallback set by its return type: -1 for Int,
 * false for Boolean, null for String, 0 for the Long length, and a plain return for Unit methods.
 * Otherwise it calls the private external of the same name with the address prepended. The
 * recording entries come in two families, a plain one and a CarNavi one with fewer fields, each
 * with a start, a per-point and an end call. Outputs arrive through caller-supplied objects passed
 * by reference.
 */
package com.baidu.navisdk.jni.nativeif

import android.graphics.Rect
import android.os.Bundle
import com.baidu.navisdk.comapi.trajectory.MileageInfo
import com.baidu.navisdk.comapi.trajectory.NaviTrajectory
import com.baidu.navisdk.comapi.trajectory.NaviTrajectoryGPSData
import com.baidu.navisdk.comapi.trajectory.NaviTrajectoryStatusInfo
import java.util.ArrayList

class JNITrajectoryInterface(nEngine: Long) : JniInterface(nEngine) {
    /**
     * Compared with startRecordCarNavi, this entry adds uname, bduss and imei after the enable
     * flag.
     */
    private external fun startRecord(
        nEngine: Long,
        input: String?,
        type: String?,
        uid: String?,
        recordType: Int,
        enable: Boolean,
        uname: String?,
        bduss: String?,
        imei: String?
    ): Int

    private external fun startRecordCarNavi(
        nEngine: Long,
        input: String?,
        type: String?,
        uid: String?,
        recordType: Int,
        enable: Boolean
    ): Int


    /**
     * Takes six nullable strings that are forwarded as they are. The node strings snode and enode
     * reappear in updateStartName, updateEndName and endRecord.
     */
    private external fun setOriginNode(
        nEngine: Long,
        name: String?,
        snode: String?, enode: String?,
        rguid: String?, oguid: String?, id: String?
    ): Int

    private external fun updateStartName(nEngine: Long, name: String?, snode: String?): Int

    private external fun updateEndName(nEngine: Long, name: String?, enode: String?): Int

    /**
     * Carries nmf and imgUrl after errno; recordingCarNavi has the same first eight arguments
     * without them.
     */
    private external fun recording(
        nEngine: Long, lat: Double, lon: Double, speed: Float,
        angle: Float, acc: Float, time: Long, errno: Int, nmf: Int, imgUrl: String?
    ): Int

    private external fun recordingCarNavi(
        nEngine: Long, lat: Double, lon: Double, speed: Float,
        angle: Float, acc: Float, time: Long, errno: Int
    ): Int

    /**
     * Takes two non-null Bundles, min and mnout. endRecordCarNavi takes only mnout, along with
     * jsonstr, inputname and bClose.
     */
    private external fun endRecord(
        nEngine: Long, jsonstr: String?,
        inputname: String?, snode: String?, enode: String?,
        mname: String?, rguid: String?, oguid: String?, id: String?,
        bClose: Boolean,
        min: Bundle,
        mnout: Bundle
    ): Int

    private external fun endRecordCarNavi(
        nEngine: Long, jsonstr: String?,
        inputname: String?, bClose: Boolean,
        mnout: Bundle
    ): Int

    private external fun getNotSyncMileageByUser(
        nEngine: Long, uid: String?, bduss: String?,
        trajectoryList: ArrayList<Bundle>
    ): Int

    private external fun getTrajectoryCnt(nEngine: Long, uid: String?, bduss: String?): Int

    private external fun getTrajectoryList(
        nEngine: Long, uid: String?, bduss: String?,
        trajectoryList: ArrayList<NaviTrajectory>
    ): Int

    private external fun getLastSyncTime(
        nEngine: Long, uid: String?,
        trajectory: Bundle
    ): Int

    private external fun getTrajectoryById(
        nEngine: Long, runid: String?,
        naviTrajectory: NaviTrajectory
    ): Int

    private external fun getTrajectoryStatusById(
        nEngine: Long, runid: String?,
        naviTrajectoryStatusInfo: NaviTrajectoryStatusInfo
    ): Int

    private external fun getTrajectoryGPSListDirect(
        nEngine: Long, uid: String?,
        naviTrajectoryGPSDataList: ArrayList<NaviTrajectoryGPSData>
    ): Int

    private external fun delete(nEngine: Long, inputname: String?): Int

    private external fun patchDelete(nEngine: Long, uuidList: ArrayList<String>): Int

    private external fun rename(nEngine: Long, inputname: String?, name: String?): Int

    private external fun cancelSync(nEngine: Long): Int

    /**
     * Returns nothing, so any result reaches the caller only through the params Bundle.
     */
    private external fun getPostParams(
        nEngine: Long, uid: Int, inputParams: String?,
        params: Bundle
    )

    private external fun startSync(nEngine: Long, bduss: String?, ostime: String?): Int

    private external fun getUnSyncTrajectoryCnt(nEngine: Long, uid: String?, bduss: String?): Int

    private external fun getPostParamsForBdussUpdated(
        nEngine: Long, out: Bundle,
        include: String?
    )

    private external fun getPostParamsForNavingUpload(
        nEngine: Long,
        inputName: String?, out: Bundle
    ): Int

    private external fun checkNaviDistForBusiness(
        nEngine: Long,
        inputName: String?,
        pBundle: Bundle?
    )

    /**
     * Each String-returning native entry can hand back null, and the public methods also use null
     * for the no-engine case.
     */
    private external fun getTrajecotryFilePath(nEngine: Long, inputname: String?): String?

    private external fun getTrackPostResultData(
        nEngine: Long,
        pBundle: Bundle
    ): Boolean

    private external fun getUrlParamsSignRp(nEngine: Long, input: String?): String?

    private external fun getUrlParamsSign(nEngine: Long, input: String?): String?

    private external fun logoutCleanUp(nEngine: Long): Int

    private external fun eventIdEncode(nEngine: Long, input: Long): String?

    private external fun updateUserInfo(nEngine: Long, uid: String?, bduss: String?, os: Int)
    /**
     * The only native entry that returns Long; its public method falls back to 0 instead of -1.
     */
    private external fun getTrajectoryLength(
        nEngine: Long,
        uuid: String?,
    ): Long
    private external fun getMileageDataById(
        nEngine: Long,
        uuid: String?,
        milegeData: MileageInfo
    ): Int

    private external fun getGpsListBound(
        nEngine: Long,
        inputname: String?,
        rect: Rect?
    ): Int

    private external fun trajectoryVdrRecodingWithJson(nEngine: Long, jsonStr: String?): Boolean

    /**
     * All four nullable strings pass straight through, and the public method returns the Boolean
     * result unchanged.
     */
    private external fun carNaviTrajectorySendPostRecord(
        nEngine: Long,
        strJson: String?,
        trajectoryFilePath: String?,
        openUrl: String?,
        configData: String?
    ): Boolean

    /**
     * A native -1 cannot be told apart from the no-engine fallback, here and in the other Int
     * methods.
     */
    fun cancelSync(): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return cancelSync(this.getJniEngineAddr())
    }

    /**
     * false covers both a missing engine and a native false result.
     */
    fun carNaviTrajectorySendPostRecord(
        strJson: String?,
        trajectoryFilePath: String?,
        openUrl: String?,
        configData: String?
    ): Boolean {
        if (this.getJniEngineAddr() == 0L) {
            return false
        }
        return carNaviTrajectorySendPostRecord(this.getJniEngineAddr(), strJson, trajectoryFilePath, openUrl, configData)
    }

    /**
     * With no engine the call is skipped and the caller gets no sign of it. pBundle may be null
     * and is forwarded without a check.
     */
    fun checkNaviDistForBusiness(inputName: String?, pBundle: Bundle?) {
        if (this.getJniEngineAddr() == 0L) {
            return
        }
        checkNaviDistForBusiness(this.getJniEngineAddr(), inputName, pBundle)
    }

    fun delete(inputname: String?): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return delete(this.getJniEngineAddr(), inputname)
    }

    /**
     * The eleven arguments are forwarded in the same order as the native signature, so adding or
     * reordering a parameter must be done in both declarations.
     */
    fun endRecord(
        jsonstr: String?,
        inputname: String?, snode: String?, enode: String?,
        mname: String?, rguid: String?, oguid: String?, id: String?,
        bClose: Boolean,
        min: Bundle,
        mnout: Bundle
    ): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return endRecord(
            this.getJniEngineAddr(), jsonstr,
            inputname, snode, enode, mname, rguid, oguid, id, bClose, min, mnout
        )
    }

    fun endRecordCarNavi(
        jsonstr: String?,
        inputname: String?, bClose: Boolean,
        mnout: Bundle
    ): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return endRecordCarNavi(
            this.getJniEngineAddr(), jsonstr,
            inputname, bClose, mnout
        )
    }

    /**
     * Returns null with no engine; otherwise whatever String native code returns for input, which
     * may itself be null.
     */
    fun eventIdEncode(input: Long): String? {
        if (this.getJniEngineAddr() == 0L) {
            return null
        }
        return eventIdEncode(this.getJniEngineAddr(), input)
    }

    /**
     * rect may be null and is forwarded without a check; the Int result is returned unchanged.
     */
    fun getGpsListBound(inputname: String?, rect: Rect?): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return getGpsListBound(this.getJniEngineAddr(), inputname, rect)
    }

    fun getLastSyncTime(uid: String?, trajectory: Bundle): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return getLastSyncTime(this.getJniEngineAddr(), uid, trajectory)
    }

    /**
     * runid is passed in the slot that the native signature names uuid, and milegeData is handed
     * over by reference.
     */
    fun getMileageDataById(
        runid: String?,
        milegeData: MileageInfo
    ): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return getMileageDataById(this.getJniEngineAddr(), runid, milegeData)
    }

    fun getNotSyncMileageByUser(uid: String?, bduss: String?, trajectoryList: ArrayList<Bundle>): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return getNotSyncMileageByUser(this.getJniEngineAddr(), uid, bduss, trajectoryList)
    }

    /**
     * Arguments are matched by position, not name: type fills the native parameter named uid and
     * inputname fills inputParams. For example, getPostParams(3, "a", b) reaches native code as
     * (addr, 3, "a", b).
     */
    fun getPostParams(type: Int, inputname: String?, params: Bundle) {
        if (this.getJniEngineAddr() == 0L) {
            return
        }
        getPostParams(this.getJniEngineAddr(), type, inputname, params)
    }

    /**
     * Unlike the other getPostParams forms, the output Bundle comes first here, then include.
     */
    fun getPostParamsForBdussUpdated(out: Bundle, include: String?) {
        if (this.getJniEngineAddr() == 0L) {
            return
        }
        getPostParamsForBdussUpdated(this.getJniEngineAddr(), out, include)
    }

    fun getPostParamsForNavingUpload(inputName: String?, out: Bundle): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return getPostParamsForNavingUpload(this.getJniEngineAddr(), inputName, out)
    }

    /**
     * pBundle must be non-null. The result is native's Boolean, or false when no engine address is
     * set.
     */
    fun getTrackPostResultData(pBundle: Bundle): Boolean {
        if (this.getJniEngineAddr() == 0L) {
            return false
        }
        return getTrackPostResultData(this.getJniEngineAddr(), pBundle)
    }

    /**
     * Returns null both when no engine is set and when native code returns null, so a null path
     * alone does not show which case occurred.
     */
    fun getTrajecotryFilePath(inputname: String?): String? {
        if (this.getJniEngineAddr() == 0L) {
            return null
        }
        return getTrajecotryFilePath(this.getJniEngineAddr(), inputname)
    }

    /**
     * naviTrajectory is a caller-owned object handed to native code by reference; only the Int
     * status comes back.
     */
    fun getTrajectoryById(runid: String?, naviTrajectory: NaviTrajectory): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return getTrajectoryById(this.getJniEngineAddr(), runid, naviTrajectory)
    }

    fun getTrajectoryCnt(uid: String?, bduss: String?): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return getTrajectoryCnt(this.getJniEngineAddr(), uid, bduss)
    }

    fun getTrajectoryGPSListDirect(
        uid: String?,
        naviTrajectoryGPSDataList: ArrayList<NaviTrajectoryGPSData>
    ): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return getTrajectoryGPSListDirect(this.getJniEngineAddr(), uid, naviTrajectoryGPSDataList)
    }
    /**
     * Falls back to 0 rather than -1, so with no engine the result looks like an empty trajectory:
     * getTrajectoryLength("x") returns 0 when the address is 0.
     */
    fun getTrajectoryLength(uuid: String?): Long {
        if (this.getJniEngineAddr() == 0L) {
            return 0
        }
        return getTrajectoryLength(this.getJniEngineAddr(), uuid)
    }
    /**
     * trajectoryList is passed as supplied. Nothing here clears it first, so entries already
     * present are still in it when native code receives it.
     */
    fun getTrajectoryList(uid: String?, bduss: String?, trajectoryList: ArrayList<NaviTrajectory>): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return getTrajectoryList(this.getJniEngineAddr(), uid, bduss, trajectoryList)
    }

    fun getTrajectoryStatusById(runid: String?, naviTrajectoryStatusInfo: NaviTrajectoryStatusInfo): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return getTrajectoryStatusById(this.getJniEngineAddr(), runid, naviTrajectoryStatusInfo)
    }

    fun getUnSyncTrajectoryCnt(uid: String?, bduss: String?): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return getUnSyncTrajectoryCnt(this.getJniEngineAddr(), uid, bduss)
    }

    /**
     * Both signing methods share this shape and the null fallback; they differ only in which
     * native entry computes the string.
     */
    fun getUrlParamsSign(input: String?): String? {
        if (this.getJniEngineAddr() == 0L) {
            return null
        }
        return getUrlParamsSign(this.getJniEngineAddr(), input)
    }

    fun getUrlParamsSignRp(input: String?): String? {
        if (this.getJniEngineAddr() == 0L) {
            return null
        }
        return getUrlParamsSignRp(this.getJniEngineAddr(), input)
    }

    fun logoutCleanUp(): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return logoutCleanUp(this.getJniEngineAddr())
    }

    /**
     * uuidList is non-null and forwarded whole; an empty list is passed on rather than
     * short-circuited here.
     */
    fun patchDelete(uuidList: ArrayList<String>): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return patchDelete(this.getJniEngineAddr(), uuidList)
    }

    /**
     * The nine per-point values are forwarded by position, lat before lon. Swapping them here
     * would pass the wrong coordinates to native code without any error.
     */
    fun recording(
        lat: Double, lon: Double, speed: Float,
        angle: Float, acc: Float, time: Long, errno: Int, nmf: Int, imgUrl: String?
    ): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return recording(
            this.getJniEngineAddr(), lat,
            lon, speed, angle, acc, time, errno, nmf, imgUrl
        )
    }

    fun recordingCarNavi(
        lat: Double, lon: Double, speed: Float,
        angle: Float, acc: Float, time: Long, errno: Int
    ): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return recordingCarNavi(
            this.getJniEngineAddr(), lat,
            lon, speed, angle, acc, time, errno
        )
    }

    fun rename(inputname: String?, name: String?): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return rename(this.getJniEngineAddr(), inputname, name)
    }

    fun setOriginNode(
        name: String?,
        snode: String?, enode: String?,
        rguid: String?, oguid: String?, id: String?
    ): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return setOriginNode(this.getJniEngineAddr(), name, snode, enode, rguid, oguid, id)
    }

    /**
     * Forwards all eight arguments in declaration order. Every string may be null, and only the
     * engine address is checked.
     */
    fun startRecord(
        input: String?,
        type: String?,
        uid: String?,
        recordType: Int,
        enable: Boolean,
        uname: String?,
        bduss: String?,
        imei: String?
    ): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return startRecord(
            this.getJniEngineAddr(), input, type, uid,
            recordType, enable, uname, bduss, imei
        )
    }
    /**
     * Shares its five arguments with the first five of startRecord, so both paths take the same
     * input, type, uid, recordType and enable values.
     */
    fun startRecordCarNavi(
        input: String?,
        type: String?,
        uid: String?,
        recordType: Int,
        enable: Boolean
    ): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return startRecordCarNavi(
            this.getJniEngineAddr(), input, type, uid,
            recordType, enable
        )
    }

    /**
     * Both strings may be null and are forwarded without a check.
     */
    fun startSync(bduss: String?, ostime: String?): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return startSync(this.getJniEngineAddr(), bduss, ostime)
    }

    fun updateEndName(name: String?, enode: String?): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return updateEndName(this.getJniEngineAddr(), name, enode)
    }

    /**
     * updateStartName and updateEndName mirror each other: each pairs a name with snode or enode
     * respectively.
     */
    fun updateStartName(name: String?, snode: String?): Int {
        if (this.getJniEngineAddr() == 0L) {
            return -1
        }
        return updateStartName(this.getJniEngineAddr(), name, snode)
    }

    /**
     * The JSON string is forwarded as is, with no parsing or null check here.
     */
    fun trajectoryVdrRecodingWithJson(jsonStr: String?): Boolean {
        if (this.getJniEngineAddr() == 0L) {
            return false
        }
        return trajectoryVdrRecodingWithJson(this.getJniEngineAddr(), jsonStr)
    }

    /**
     * With no engine the user info is not forwarded, and the caller is not told.
     */
    fun updateUserInfo(uid: String?, bduss: String?, os: Int) {
        if (this.getJniEngineAddr() == 0L) {
            return
        }
        updateUserInfo(this.getJniEngineAddr(), uid, bduss, os)
    }
}
