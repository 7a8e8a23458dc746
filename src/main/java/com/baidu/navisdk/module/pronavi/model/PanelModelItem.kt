package com.baidu.navisdk.module.pronavi.model

/**
 * The parking lot data a highway service area's panel shows, kept by the panel model under the
 * service area's uid.
 */
class PanelModelItem
