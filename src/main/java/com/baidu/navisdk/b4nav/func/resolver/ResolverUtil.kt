package com.baidu.navisdk.b4nav.func.resolver

import com.baidu.entity.pb.DestRecInfo

/**
 * Reads the destination-recommendation extension bytes of a route result.
 */
object ResolverUtil {

    /** What the bytes held. */
    class Result(val destRecInfo: DestRecInfo?)

    /** The bytes as a DestRecInfo message; null when there are none or they are not one. */
    @JvmStatic
    fun parse(bytes: ByteArray?): Result? {
        if (bytes == null || bytes.isEmpty()) return null
        return try {
            Result(DestRecInfo.parseFrom(bytes))
        } catch (e: Exception) {
            null
        }
    }
}
