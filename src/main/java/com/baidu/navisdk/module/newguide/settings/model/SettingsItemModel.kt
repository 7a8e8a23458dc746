package com.baidu.navisdk.module.newguide.settings.model

/** One item of the settings page's list: its view type. */
open class SettingsItemModel(val type: Int)
