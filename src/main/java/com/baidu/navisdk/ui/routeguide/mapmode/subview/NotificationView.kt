package com.baidu.navisdk.ui.routeguide.mapmode.subview

/** A notification of the guidance page: the notification the common dialog makes. */
typealias NotificationView = MapModeSubview3
