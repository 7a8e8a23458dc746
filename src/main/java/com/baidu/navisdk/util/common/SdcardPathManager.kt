package com.baidu.navisdk.util.common

/**
 * Where the navigation keeps its data on external storage; null until the host sets a path.
 */
class SdcardPathManager private constructor() {

    @Volatile
    private var sdcardPath: String? = null

    fun setSdcardPath(path: String?) {
        sdcardPath = path
    }

    fun getSdcardPath(): String? = sdcardPath

    companion object {
        private val instance = SdcardPathManager()

        @JvmStatic
        fun getInstance(): SdcardPathManager = instance
    }
}
