package com.baidu.navisdk.pronavi.impl

import com.baidu.navisdk.framework.interfaces.NavStatusInterface

/**
 * The base of a host's navigation status for the professional guidance page; its lane-line calls
 * are guarded, as the page's own views handle them.
 */
abstract class ProNavStatusImpl : NavStatusInterface
