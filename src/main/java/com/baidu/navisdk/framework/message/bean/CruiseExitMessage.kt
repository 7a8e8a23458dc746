package com.baidu.navisdk.framework.message.bean

/**
 * Asks the host to leave the cruise page, which was laid out in landscape or not.
 */
class CruiseExitMessage(val isLandscape: Boolean) : MessageBase(0)
