package com.baidu.navisdk.ui.routeguide.control

import android.graphics.Rect
import android.view.View
import com.baidu.navisdk.api.common.data.RoutePlanNode

/**
 * The route's via points as the guidance page shows them over the map: [updateNode] puts a
 * changed node (a new poi type, say) in place of the one with the same uid, or the same point
 * when it has no uid. [getViewBound] is the screen area of the nodes' view, if it shows.
 */
class RouteNodeHandler {

    private val nodes = ArrayList<RoutePlanNode>()

    /** The view the nodes show in, if any. */
    var nodeView: View? = null

    fun setNodes(list: List<RoutePlanNode>) {
        synchronized(nodes) {
            nodes.clear()
            nodes.addAll(list)
        }
    }

    fun getNodes(): List<RoutePlanNode> = synchronized(nodes) { ArrayList(nodes) }

    /** True when a node was replaced; a node the handler does not hold is added. */
    fun updateNode(node: RoutePlanNode): Boolean = synchronized(nodes) {
        val index = nodes.indexOfFirst { isSameNode(it, node) }
        if (index < 0) {
            nodes.add(node)
            false
        } else {
            nodes[index] = node
            true
        }
    }

    private fun isSameNode(a: RoutePlanNode, b: RoutePlanNode): Boolean {
        if (!a.uid.isNullOrEmpty() || !b.uid.isNullOrEmpty()) return a.uid == b.uid
        val p = a.geoPoint
        val q = b.geoPoint
        return p != null && q != null && p.longitudeE6 == q.longitudeE6 && p.latitudeE6 == q.latitudeE6
    }

    fun getViewBound(): Rect? {
        val view = nodeView ?: return null
        val rect = Rect()
        return if (view.visibility == View.VISIBLE && view.getGlobalVisibleRect(rect)) rect else null
    }
}
