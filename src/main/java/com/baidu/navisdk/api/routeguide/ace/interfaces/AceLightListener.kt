/*
 * The light-status callbacks chain: onLightStatusChanged calls onLightStatusChange, which calls
 * the empty onLightStatus. Overriding any one of them also catches calls to those before it.
 */
package com.baidu.navisdk.api.routeguide.ace.interfaces

import com.baidu.navisdk.api.routeguide.ace.data.AceLightStatus

/** Hears the green-wave light status with its value. */
interface AceLightListener {
    fun onLightStatusChanged(status: AceLightStatus, value: Int) = onLightStatusChange(status, value)

    fun onLightStatusChange(status: AceLightStatus, value: Int) = onLightStatus(status, value)

    fun onLightStatus(status: AceLightStatus, value: Int) {}
}
