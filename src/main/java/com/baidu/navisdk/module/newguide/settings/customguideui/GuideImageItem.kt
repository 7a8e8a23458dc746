package com.baidu.navisdk.module.newguide.settings.customguideui

/** A map mark as the settings page's picture list names it. */
typealias GuideImageItem = ImageRecyclerViewItem
