/*
 * A single shared factory, reached through getInstance, builds the enlarged junction view for the
 * new guidance style.
 */
package com.baidu.navisdk.module.newguide

import android.content.Context
import android.view.ViewGroup
import com.baidu.navisdk.pronavi.ui.enlarge.EnlargeView
import com.baidu.navisdk.ui.routeguide.mapmode.subview.EnlargeMapSubview
import com.baidu.navisdk.ui.routeguide.subview.RouteGuideSubView

/** Makes the new guidance style's views: the enlarged junction, laid into [container]. */
class NewGuideViewFactory private constructor() {

    /**
     * Builds an EnlargeMapSubview on context, returned as an EnlargeView; a null container is
     * handed on unchanged.
     */
    fun createView(context: Context, container: ViewGroup?, subView: RouteGuideSubView?): EnlargeView =
        EnlargeMapSubview(context, container)

    companion object {
        private val instance = NewGuideViewFactory()

        @JvmStatic
        fun getInstance(): NewGuideViewFactory = instance
    }
}
