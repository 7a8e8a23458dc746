package com.baidu.navisdk.framework.interfaces.pronavi.hd

/** A component of the navigation page that the HD (lane-level) guidance may call back. */
interface NavComponentCallback
