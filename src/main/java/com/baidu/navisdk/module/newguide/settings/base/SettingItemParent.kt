package com.baidu.navisdk.module.newguide.settings.base

/** The list of the settings page that holds a setting item. */
interface SettingItemParent
