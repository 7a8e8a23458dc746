/*
 * Keeps recorded operations in memory as Op entries with their id, arguments and timestamp, in a
 * list bounded at MAX_OPS where the oldest entry drops out first. Every alias method forwards to
 * record, so they all behave alike; getOps hands out a snapshot and clear empties the list, both
 * under the same lock as record.
 */
package com.baidu.navisdk.util.statistic.userop

import com.baidu.navisdk.util.common.LogModule

/**
 * Records the user's operations as statistic events: an event id ("11.0.2.1983") and up to a few
 * values. No statistics service is reached from here; the events are kept, newest last, for the
 * host to read and upload.
 */
class UserOpStatistics private constructor() {

    /** One recorded operation. */
    class Op(val id: String, val args: List<Any?>, val time: Long)

    /**
     * Guarded by synchronizing on the list itself; every read and write in this class takes that
     * lock.
     */
    private val ops = ArrayList<Op>()

    fun record(id: String, vararg args: Any?) {
        val op = Op(id, args.toList(), System.currentTimeMillis())
        synchronized(ops) {
            // At 500 entries the oldest is removed before adding, so the size never exceeds 500
            // and a new op always gets in.
            if (ops.size >= MAX_OPS) ops.removeAt(0)
            ops.add(op)
        }
        /**
         * The log line is written after the lock is released, from the op's own argument list.
         */
        if (LogModule.COMMON.isEnabled()) {
            LogModule.COMMON.log("UserOpStatistics", "record $id ${op.args}")
        }
    }

    /** The recorded operations, oldest first; [clear] empties them after an upload. */
    fun getOps(): List<Op> = synchronized(ops) { ArrayList(ops) }

    fun clear() = synchronized(ops) { ops.clear() }

    /**
     * Each of these names takes the same id and arguments and records them exactly as record does.
     */
    fun add(id: String, vararg args: Any?) = record(id, *args)
    fun addEvent(id: String, vararg args: Any?) = record(id, *args)
    fun addEventActionParam(id: String, vararg args: Any?) = record(id, *args)
    fun addEventParamAction(id: String, vararg args: Any?) = record(id, *args)
    fun addWithParam(id: String, vararg args: Any?) = record(id, *args)
    fun addOp(id: String, vararg args: Any?) = record(id, *args)
    fun addOpStat(id: String, vararg args: Any?) = record(id, *args)
    fun addOpWithArgs(id: String, vararg args: Any?) = record(id, *args)
    fun addOpWithExtra(id: String, vararg args: Any?) = record(id, *args)
    fun addOpWithValue(id: String, vararg args: Any?) = record(id, *args)
    fun addSingleArgOp(id: String, vararg args: Any?) = record(id, *args)
    fun addUserOp(id: String, vararg args: Any?) = record(id, *args)
    fun addValues(id: String, vararg args: Any?) = record(id, *args)
    fun addValue(id: String, vararg args: Any?) = record(id, *args)
    fun onEvent(id: String, vararg args: Any?) = record(id, *args)
    fun recordClick(id: String, vararg args: Any?) = record(id, *args)
    fun recordEvent(id: String, vararg args: Any?) = record(id, *args)
    fun recordOnce(id: String, vararg args: Any?) = record(id, *args)
    fun recordOp(id: String, vararg args: Any?) = record(id, *args)
    fun recordOpWithArg(id: String, vararg args: Any?) = record(id, *args)
    fun recordSingle(id: String, vararg args: Any?) = record(id, *args)

    companion object {
        private const val MAX_OPS = 500
        private val instance = UserOpStatistics()

        @JvmStatic
        fun getInstance(): UserOpStatistics = instance
    }
}
