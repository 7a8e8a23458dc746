package com.baidu.navisdk.module.newguide.settings.customguideui

/**
 * A map mark of the guide settings: its placeholder picture, title, picture address, mark type
 * and whether it is on.
 */
class ImageRecyclerViewItem(
    val placeholder: Int,
    val title: String,
    val imageUrl: String,
    val markType: Int,
    private var checked: Boolean
) {
    fun isChecked(): Boolean = checked

    fun setIsChecked(checked: Boolean) {
        this.checked = checked
    }
}
