/*
 * Builds the module tree of the car guidance page's UI frame on top of the default frame.
 * addCommonModules first runs the base modules, then hangs the tunnel panel under an existing
 * group and adds this frame's own modules, some of them with children. In car mode it stops
 * partway, so the bottom bar, parking, UGC and related modules are added only in the other mode.
 * The two device hooks each add their own multi-map variant after the base frame's modules for
 * that device.
 */
package com.baidu.navisdk.pronavi.car.ui

import android.view.View
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.pronavi.base.RGDefaultBaseUiFrame
import com.baidu.navisdk.pronavi.car.ProNaviCarComponent
import com.baidu.navisdk.pronavi.car.ui.bubble.RGCarBubbleComponent
import com.baidu.navisdk.pronavi.car.ui.multimap.RGCarMultiMapComponent
import com.baidu.navisdk.pronavi.car.ui.notification.RGNotificationComponent
import com.baidu.navisdk.pronavi.car.ui.via.RGViaComponent
import com.baidu.navisdk.pronavi.icar.ui.multimap.RGICarMultiMapComponent
import com.baidu.navisdk.pronavi.jmode.ui.bottom.RGJMessageComponent
import com.baidu.navisdk.pronavi.jmode.ui.bottom.RGXDVoiceComponent
import com.baidu.navisdk.pronavi.ui.ace.RGACEMapComponent
import com.baidu.navisdk.pronavi.ui.bucket.RGLandGuideBelowBucketComponent
import com.baidu.navisdk.pronavi.ui.bucket.RGLeftBucketComponent
import com.baidu.navisdk.pronavi.ui.bucket.RGRightBucketComponent
import com.baidu.navisdk.pronavi.ui.bucket.component.RGBucketGroupComponent
import com.baidu.navisdk.pronavi.ui.entertips.RGEnterTipsComponent
import com.baidu.navisdk.pronavi.ui.guidepanel.component.RGTunnelGuidePanelComponent
import com.baidu.navisdk.pronavi.ui.guidepanel.lottie.RGGuidePanelLottieComponent
import com.baidu.navisdk.pronavi.ui.multiRoute.MultiRoute3TabComponent
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGBottomBarStatusComponent
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewBottomComponent
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewContinueComponent
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewEtaComponent
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewQuitNaviComponent
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewRoadConditionComponent
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewRoadNameComponent
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewSimpleContinueComponent
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewSimpleEtaComponent
import com.baidu.navisdk.pronavi.ui.newnavi.component.RGNewXDBtnComponent
import com.baidu.navisdk.pronavi.ui.park.component.RGParkingLotListComponent
import com.baidu.navisdk.pronavi.ui.park.component.RGSaveParkComponent
import com.baidu.navisdk.pronavi.ui.parkrec.RGSmartSpaceParkComponent
import com.baidu.navisdk.pronavi.ui.safety.RGSafetyEscortComponent
import com.baidu.navisdk.pronavi.ui.ugc.RGUgcComponent
import com.baidu.navisdk.pronavi.ui.ugc.RGUgcGroupComponent
import com.baidu.navisdk.uiframe.UiModuleGroup

/**
 * UI frame of a car's guidance page, the default vehicle: the left and right buckets with the
 * speed and lanes, the bubbles, notifications and via points over the default frame's modules;
 * on a phone also the bottom bar (ETA, quit, road condition, continue), the parking and UGC
 * entries and the second map. The motor, truck and new-energy frames stand beside it.
 */
class RGCarUiFrame(context: ProNaviCarComponent, view: View?) :
    RGDefaultBaseUiFrame<ProNaviCarComponent>(context, view) {

    override fun addCommonModules() {
        // The base modules are added first; the findModule lookup below can only find a module
        // that has already been added.
        super.addCommonModules()
        // The tunnel panel among the guide panels, as the new-energy frame places it.
        findModule<UiModuleGroup<ProNaviCarComponent>>("RGGuidePanelGroupComponent")?.let {
            // sub attaches the tunnel panel as a child of the group that was found; when
            // findModule returns null, the let block is skipped and no tunnel panel is added.
            sub(it, RGTunnelGuidePanelComponent(context))
        }
        // The three bucket children take getModuleContext() from the block's receiver, not the
        // frame's context, so they are built with the group's context.
        module(RGBucketGroupComponent(context)) {
            addChildModule(RGLeftBucketComponent(getModuleContext()))
            addChildModule(RGRightBucketComponent(getModuleContext()))
            addChildModule(RGLandGuideBelowBucketComponent(getModuleContext()))
        }
        module(RGCarBubbleComponent(context))
        module(RGNotificationComponent(context))
        module(RGViaComponent(context))
        module(RGEnterTipsComponent(context))
        module(RGNewRoadNameComponent(context))
        // The voice module and its message child exist only while FeatureSwitch.isEnabled() is
        // true; the child is built from uiContext() of the voice module's block.
        if (FeatureSwitch.isEnabled()) {
            module(RGXDVoiceComponent(context)) {
                addChildModule(RGJMessageComponent(uiContext()))
            }
        }
        // A car's screen shows the car modules only.
        if (context.isCarMode()) return
        // This point is reached only when isCarMode() is false; in car mode the method has already
        // returned after the road name and voice modules, so none of the modules from here to the
        // end are added.
        module(RGNewBottomComponent(context))
        module(RGNewEtaComponent(context))
        module(RGBottomBarStatusComponent(context))
        module(RGNewQuitNaviComponent(context))
        module(RGNewRoadConditionComponent(context))
        module(RGNewXDBtnComponent(context))
        module(RGNewContinueComponent(context))
        module(RGGuidePanelLottieComponent(context))
        module(RGACEMapComponent(context))
        module(MultiRoute3TabComponent(context))
        module(RGSaveParkComponent(context))
        module(RGParkingLotListComponent(context))
        module(RGSmartSpaceParkComponent(context))
        module(RGSafetyEscortComponent(context))
        // The UGC entry is a child of its group and is built from the group's module context, as
        // the bucket children are.
        module(RGUgcGroupComponent(context)) {
            addChildModule(RGUgcComponent(getModuleContext()))
        }
    }

    override fun initOnlyICarModules() {
        super.initOnlyICarModules()
        // The ICar variant of the multi-map, added after the base frame's ICar-only modules; the
        // phone hook adds RGCarMultiMapComponent instead.
        module(RGICarMultiMapComponent(context))
    }

    override fun initOnlyPhoneModules() {
        super.initOnlyPhoneModules()
        // On a phone the simple ETA carries the simple continue module as its child, built from
        // the ETA module's context.
        module(RGNewSimpleEtaComponent(context)) {
            addChildModule(RGNewSimpleContinueComponent(getModuleContext()))
        }
        module(RGCarMultiMapComponent(context))
    }
}
