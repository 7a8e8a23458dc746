/*
 * Lazily builds, initializes and caches one Api per holder, shared by get, getService and getApi
 * until release clears it.
 */
package com.baidu.navisdk.api

abstract class LazyApiHolder<Api : ApiModule> : ApiProvider<Api> {

    @Volatile
    private var instance: Api? = null
    private val lock = Any()

    protected abstract fun createApi(): Api?

    open fun release() {
        synchronized(lock) {
            instance?.release()
            instance = null
        }
    }

    fun get(): Api = getApi()

    /** The same as [getApi]. */
    fun getService(): Api = getApi()

    override fun getApi(): Api {
        instance?.let { return it }
        val api = synchronized(lock) {
            // Rechecks under the lock so concurrent callers create only one Api; a null from
            // createApi is not cached and getApi throws.
            instance ?: createApi()?.apply { initialize() }.also { instance = it }
        }
        return api!!
    }
}
