/*
 * Specializes the generic bucket group component to the new-energy navigation context and adds no
 * behavior of its own.
 */
package com.baidu.navisdk.pronavi.newenergy.ui.bucket.component

import com.baidu.navisdk.pronavi.newenergy.NewEnergyNaviContext
import com.baidu.navisdk.pronavi.ui.bucket.component.RGBucketGroupComponent

class RGNewEnergyBucketModuleGroup(context: NewEnergyNaviContext) : RGBucketGroupComponent<NewEnergyNaviContext>(context)
