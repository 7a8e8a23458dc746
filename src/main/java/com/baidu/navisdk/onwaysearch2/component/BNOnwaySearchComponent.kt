package com.baidu.navisdk.onwaysearch2.component

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.baidu.navisdk.apicenter.ApiRequest
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.pronavi.ui.onwaysearch.KeypadAwareOnwaySearchComponent
import org.json.JSONObject

/**
 * A panel of the on-way search inside the on-way search group's container. The keypad-aware one
 * is the search home (where a keyword is typed: api 10001/10002 open it, 10003 closes it); the
 * other shows the results (10004 shows the JSON result's "list" of names, 10006 closes, 10008
 * answers whether results show, 10009 clears them).
 */
open class BNOnwaySearchComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    private val isHome: Boolean
        get() = this is KeypadAwareOnwaySearchComponent<*>

    private var panel: LinearLayout? = null

    override fun getComponentName(): String = if (isHome) HOME else RESULT

    /** The panel stands in the on-way search group's view, which it is handed as its parent. */
    override fun createContainerView(viewId: Int, parent: View?): ViewGroup? = parent as? ViewGroup

    override fun initView(type: Int, root: View?): View? {
        val parent = root as? ViewGroup ?: return null
        return LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            visibility = View.GONE
            panel = this
        }
    }

    override fun handleApiCall(api: ApiRequest): ApiResult? {
        when (api.code) {
            10001, 10002 -> if (isHome) showHome() else return null
            10003 -> if (isHome) close() else return null
            10004 -> if (!isHome) showResult(api.getParam<Any?>("paramA") as? JSONObject) else return null
            10006 -> if (!isHome) close() else return null
            10008 -> return ApiResult.create().withValue(!isHome && panel?.visibility == View.VISIBLE)
            10009 -> if (!isHome) panel?.removeAllViews() else return null
            else -> return super.handleApiCall(api)
        }
        return null
    }

    private fun showHome() {
        val view = panel ?: return
        view.removeAllViews()
        view.addView(line(view, "Search along the route"))
        view.visibility = View.VISIBLE
    }

    private fun showResult(result: JSONObject?) {
        val view = panel ?: return
        view.removeAllViews()
        val list = result?.optJSONArray("list")
        for (i in 0 until (list?.length() ?: 0)) {
            val item = list!!.opt(i)
            view.addView(line(view, (item as? JSONObject)?.optString("name") ?: item.toString()))
        }
        view.visibility = View.VISIBLE
    }

    private fun close() {
        panel?.visibility = View.GONE
    }

    private fun line(parent: ViewGroup, text: String) = TextView(parent.context).apply {
        this.text = text
        setTextColor(Color.BLACK)
        setPadding(24, 16, 24, 16)
    }

    companion object {
        const val TAG = "BNOnwaySearchComponent"
        private const val HOME = "RGOnwaySearchHomeComponent"
        private const val RESULT = "RGOnwaySearchResultComponent"
    }
}
