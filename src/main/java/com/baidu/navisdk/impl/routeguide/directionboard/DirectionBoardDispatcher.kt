/*
 * Converts native direction-board messages into show, update and hide events for registered
 * listeners. handleMessage maps ids 4441, 4442 and 4443 to a BoardAction; show and update read the
 * message's Bundle, while hide always passes null. notifyListeners builds one RouteBoardInfo from
 * the bundle fields and hands the same object to every listener, or passes null when there is no
 * bundle.
 */
package com.baidu.navisdk.impl.routeguide.directionboard

import android.os.Bundle
import android.os.Message
import com.baidu.navisdk.api.common.data.servicearea.RouteBoardInfo
import com.baidu.navisdk.api.routeguide.directionboard.data.BoardAction
import com.baidu.navisdk.api.routeguide.directionboard.interfaces.DirectionBoardListener
import com.baidu.navisdk.util.common.LogModule
import com.baidu.navisdk.util.common.StringUtils
import java.util.concurrent.CopyOnWriteArrayList

class DirectionBoardDispatcher {

    companion object {
        private const val TAG = "BNDirectionBoardImpl"
    }

    private val listeners = CopyOnWriteArrayList<DirectionBoardListener>()

    /**
     * Matches the three branches in handleMessage one to one.
     */
    fun getMessageIds(): IntArray {
        return intArrayOf(
            4441,
            4442,
            4443
        )
    }

    fun addListener(listener: DirectionBoardListener) {
        // addIfAbsent checks and inserts atomically, so a listener is never stored twice.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: DirectionBoardListener) {
        listeners.remove(listener)
    }

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * 处理方向板信息
     */
    fun handleMessage(msg: Message) {
        when (msg.what) {
            4441 -> {
                notifyListeners(BoardAction.SHOW, extractBundle(msg))
            }
            4442 -> {
                notifyListeners(BoardAction.UPDATE, extractBundle(msg))
            }
            4443 -> {
                // Hide carries no board data, so listeners always get null here.
                notifyListeners(BoardAction.HIDE, null)
            }
        }
    }

    fun extractBundle(message: Message?): Bundle? {
        return if (message != null) {
            message.obj as? Bundle
        } else {
            null
        }
    }

    private fun notifyListeners(action: BoardAction, bundle: Bundle?) {
        // A show or update message without a Bundle still notifies, with null board info, after
        // logging.
        if (bundle == null) {
            if (LogModule.PRO_NAV.isEnabled()) {
                LogModule.PRO_NAV.log(TAG, "postDirectionBoardInfo-> bundle == null,return false")
            }
            for (listener in listeners) {
                listener.onDirectionBoardChanged(action, null)
            }
            return
        }
        // Absent keys default to an empty string or 0, so a partial bundle still yields a board
        // object.
        var directionName = bundle.getString("direction_name", "")
        val exitNo = bundle.getString("direction_code", "")
        val startDist = bundle.getInt("direction_start_dist", 0)
        val remainDist = bundle.getInt("direction_remain_dist", 0)
        val exitAddName = bundle.getInt("direction_add_dist", 0)

        if (!StringUtils.isEmpty(directionName)) {
            // Every comma becomes a space, e.g. "A,B,C" becomes "A B C".
            directionName = directionName.replace(",".toRegex(), " ")
        }
        val boardInfo = RouteBoardInfo().apply {
            // The id joins name, code and added distance as text, e.g. "A B" + "12" + 5 gives "A
            // B125".
            setId(directionName + exitNo + exitAddName)
            setType(1000)
            setName(directionName)
            setCode(exitNo)
            setRemainDist(remainDist)
            setAddDist(exitAddName)
        }
        // Every listener receives the same RouteBoardInfo instance.
        for (listener in listeners) {
            listener.onDirectionBoardChanged(action, boardInfo)
        }
    }

}
