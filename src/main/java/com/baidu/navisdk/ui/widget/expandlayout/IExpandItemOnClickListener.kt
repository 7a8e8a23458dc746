/*
 * Click callbacks for the expandable layout's dynamic, bottom fixed and top fixed items. Only the
 * top fixed callback has a default body.
 */
package com.baidu.navisdk.ui.widget.expandlayout

import android.view.View

interface IExpandItemOnClickListener {

    /**
     * 动态布局item点击
     */
    fun onClickDynamicItem(name: String, view: View)

    /**
     * 底部固定布局item点击
     */
    fun onClickBottomFixedItem(name: String, view: View)

    /**
     * 顶部固定布局item点击
     */
    fun onClickTopFixedItem(view: View) : Boolean{
        return false
    }
}
