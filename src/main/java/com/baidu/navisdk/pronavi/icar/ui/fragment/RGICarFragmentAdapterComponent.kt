package com.baidu.navisdk.pronavi.icar.ui.fragment

import android.os.Bundle
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext

/**
 * On a car's screen (iCar) the navigation page opens its inner pages (a web page of a panel…)
 * through the host as fragment pages; this component stands for them on the page, and
 * [createPage] describes such a page for the host.
 */
class RGICarFragmentAdapterComponent<C : RouteGuideUiContext>(context: C) : RGUiComponent<C>(context) {

    companion object {
        /** The page the host shows: its arguments ("url" for a web page) under "page_args". */
        @JvmStatic
        fun createPage(args: Bundle): Bundle = Bundle().apply {
            putString("page_name", "RGICarFragmentAdapterComponent")
            putBundle("page_args", args)
        }

        @JvmStatic
        fun newInstance(args: Bundle): Bundle = createPage(args)
    }
}
