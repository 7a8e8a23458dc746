package com.baidu.navisdk.framework.data.model

/**
 * A model that is reset when a model center first hands it out.
 */
interface Resettable {
    fun reset()
}
