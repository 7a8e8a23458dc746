/*
 * Provides a lazily created singleton preference store named "navi_jarvis", through which
 * JarvisResManager persists its raw config JSON and the used flag.
 */
package com.baidu.navisdk.module.cloudconfig.config.jarvis

import com.baidu.navisdk.framework.pref.BasePref

class JarvisConfigPref private constructor() : BasePref() {

    companion object {
        fun getInstance(): JarvisConfigPref {
            return SingletonHolder.instance
        }
    }

    private object SingletonHolder {
        val instance = JarvisConfigPref()
    }

    override fun getPrefName(): String {
        return "navi_jarvis"
    }
}
