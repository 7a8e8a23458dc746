package com.baidu.navisdk.yellowtipdata.model

import java.util.concurrent.ConcurrentHashMap

/**
 * The yellow tip types the client knows: for each type id, the vehicles (a mask: 1 car, 2 car with
 * the guidance info flow, 16 truck, 32 motor) whose route tabs show it, and whether it is a slave
 * event that follows another tip.
 */
class YellowTipRegistry {

    /** A yellow tip on a route, by its type id. */
    class RouteItem(private val type: Int) {
        fun getType(): Int = type
    }

    private class Entry(val vehicleMask: Int, val slave: Boolean)

    private val entries = ConcurrentHashMap<Int, Entry>()

    /** Records a tip type with the vehicles that show it. */
    fun register(type: Int, vehicleMask: Int, slave: Boolean) {
        entries[type] = Entry(vehicleMask, slave)
    }

    /** True when tips of this type are shown for the vehicle bit. */
    fun isSupported(type: Int, vehicle: Int): Boolean {
        val entry = entries[type] ?: return false
        return entry.vehicleMask and vehicle != 0
    }

    companion object {
        @JvmField
        val instance = YellowTipRegistry()

        /** The known type ids as texts. */
        fun getIds(): Set<String> = instance.entries.keys.map { it.toString() }.toSet()

        /** The ids of the types that are slave events. */
        fun getSlaveEventTypes(): Set<String> =
            instance.entries.filterValues { it.slave }.keys.map { it.toString() }.toSet()
    }
}
