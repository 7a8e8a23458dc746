/*
 * Builds the navigation screen for a new-energy navigation session by registering UI components in
 * three hooks inherited from the base frame. Each override calls its super first, so the base
 * frame's components are registered before the ones added here. Children are built from their
 * parent's uiContext. They are attached either inside an add block or to a parent looked up by
 * name. addCommonModules registers the components shared by all devices and then returns early in
 * car mode. initOnlyICarModules and initOnlyPhoneModules add the extras for each device kind.
 */
package com.baidu.navisdk.pronavi.newenergy.ui

import android.view.View
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.pronavi.base.RGDefaultBaseUiFrame
import com.baidu.navisdk.pronavi.car.ui.bubble.RGCarBubbleComponent
import com.baidu.navisdk.pronavi.car.ui.multimap.RGCarMultiMapComponent
import com.baidu.navisdk.pronavi.car.ui.notification.RGNotificationComponent
import com.baidu.navisdk.pronavi.car.ui.via.RGViaComponent
import com.baidu.navisdk.pronavi.icar.ui.guidepanel.RGICarTunnelGuidePanelComponent
import com.baidu.navisdk.pronavi.icar.ui.multimap.RGICarMultiMapComponent
import com.baidu.navisdk.pronavi.jmode.ui.bottom.RGJMessageComponent
import com.baidu.navisdk.pronavi.jmode.ui.bottom.RGXDVoiceComponent
import com.baidu.navisdk.pronavi.newenergy.NewEnergyNaviContext
import com.baidu.navisdk.pronavi.newenergy.ui.bucket.component.RGNewEnergyBucketModuleGroup
import com.baidu.navisdk.pronavi.newenergy.ui.bucket.component.RGNewEnergyLeftBuckComponent
import com.baidu.navisdk.pronavi.newenergy.ui.bucket.component.RGNewEnergyRightBuckComponent
import com.baidu.navisdk.pronavi.newenergy.ui.charge.RGChargeStationListComponent
import com.baidu.navisdk.pronavi.newenergy.ui.charge.RGChargeStationListTalosComponent
import com.baidu.navisdk.pronavi.ui.ace.RGACEMapComponent
import com.baidu.navisdk.pronavi.ui.bucket.RGLandGuideBelowBucketComponent
import com.baidu.navisdk.pronavi.ui.entertips.RGEnterTipsComponent
import com.baidu.navisdk.pronavi.ui.guidepanel.component.RGGuidePanel3DComponent
import com.baidu.navisdk.pronavi.ui.guidepanel.component.RGTunnelGuidePanelComponent
import com.baidu.navisdk.pronavi.ui.guidepanel.lottie.RGGuidePanelLottieComponent
import com.baidu.navisdk.pronavi.ui.lane.RG3DLaneComponent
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
import com.baidu.navisdk.pronavi.ui.park.component.RGParkingTipComponent
import com.baidu.navisdk.pronavi.ui.park.component.RGSaveParkComponent
import com.baidu.navisdk.pronavi.ui.parkrec.RGSmartSpaceParkComponent
import com.baidu.navisdk.pronavi.ui.recommend.along.RGAlongRecommendMapBubbleComponent
import com.baidu.navisdk.pronavi.ui.recommend.along.RGAlongRecommendTalosComponent
import com.baidu.navisdk.pronavi.ui.safety.RGSafetyEscortComponent
import com.baidu.navisdk.pronavi.ui.speed.RG3DSpeedComponent
import com.baidu.navisdk.pronavi.ui.ugc.RGUgcComponent
import com.baidu.navisdk.pronavi.ui.ugc.RGUgcGroupComponent
import com.baidu.navisdk.pronavi.ui.ugc.RGUgcPicComponent
import com.baidu.navisdk.pronavi.ui.ugc.RGUgcReportPanelTalosComponent

class RGNewEnergyUiFrame (
    context : NewEnergyNaviContext,
    container : View?,
) : RGDefaultBaseUiFrame<NewEnergyNaviContext>(context, container) {


    override fun addCommonModules() {
        super.addCommonModules()
        // The bucket group gets three children inside its block: the left bucket, the right bucket
        // and the land-guide component below the buckets, each created from the group's uiContext.
        add(RGNewEnergyBucketModuleGroup(context)) {
            addToModule(it, RGNewEnergyLeftBuckComponent(it.uiContext()))
            addToModule(it, RGNewEnergyRightBuckComponent(it.uiContext()))
            addToModule(it, RGLandGuideBelowBucketComponent(it.uiContext()))
        }
        add(RGCarBubbleComponent(context))
        add(RGNotificationComponent(context))
        add(RGViaComponent(context))

        // 充电站列表
        if(context.isTalosSwitchEnabled()){
            // Exactly one charge-station list is registered. isTalosSwitchEnabled selects the
            // Talos variant, and otherwise the plain list is used.
            add(RGChargeStationListTalosComponent(context))
        } else {
            add(RGChargeStationListComponent(context))
        }

        add(RGEnterTipsComponent(context))
        add(RGNewRoadNameComponent(context))
        // The voice component and its message child are registered only when
        // FeatureSwitch.isEnabled() returns true.
        if (FeatureSwitch.isEnabled()) {
            add(RGXDVoiceComponent(context)) {
                addToModule(it, RGJMessageComponent(it.uiContext()))
            }
        }
        // The guide-panel group is found by name rather than created here. When the lookup yields
        // null, ?.let skips the call and the tunnel panel is not added.
        name("RGGuidePanelGroupComponent")?.let {
            add(it, RGTunnelGuidePanelComponent(it.uiContext()))
        }

        // 手机端
        if (context.isCarMode()) {
            // In car mode the method stops here, so every component registered below exists only
            // when isCarMode() is false.
            return
        }
        add(RGNewBottomComponent(context))
        add(RGNewEtaComponent(context))
        add(RGBottomBarStatusComponent(context))
        add(RGNewQuitNaviComponent(context))
        add(RGNewRoadConditionComponent(context))
        add(RGNewXDBtnComponent(context))
        add(RGNewContinueComponent(context))
        add(RGSaveParkComponent(context))
        add(RGParkingLotListComponent(context))
        add(RGACEMapComponent(context))
        add(RGParkingTipComponent(context))
        add(MultiRoute3TabComponent(context))

        // This looks up the same named group again to nest the 3D guide panel under it. Inside the
        // inner block, it is that block's own parameter and shadows the let parameter, so the
        // speed and lane components are added to whatever the block receives.
        name("RGGuidePanelGroupComponent")?.let {
            add(it, RGGuidePanel3DComponent(it.uiContext())) {
                add(it, RG3DSpeedComponent(it.uiContext()))
                add(it, RG3DLaneComponent(it.uiContext()))
            }
        }
        add(RGGuidePanelLottieComponent(context))

        // Inside the UGC group's block, the report panel is registered only when the feature
        // switch is on. The picture component is attached with add, while the other two children
        // use addToModule.
        add(RGUgcGroupComponent(context)) {
            addToModule(it, RGUgcComponent(it.uiContext()))
            if (FeatureSwitch.isEnabled()) {
                addToModule(it, RGUgcReportPanelTalosComponent(it.uiContext()))
            }
            add(it, RGUgcPicComponent(it.uiContext()))
        }

        // The Talos recommendation component depends on the feature switch. The map bubble below
        // is registered whenever this point is reached.
        if (FeatureSwitch.isEnabled()) {
            add(RGAlongRecommendTalosComponent(context))
        }
        add(RGAlongRecommendMapBubbleComponent(context))

        // 智慧泊车入口
        add(RGSmartSpaceParkComponent(context))
        // 安全护航入口
        add(RGSafetyEscortComponent(context))
    }

    /**
     * After the base iCar modules, the iCar multi-map is registered. An iCar tunnel guide panel is
     * attached to the named guide-panel group only if that lookup is non-null.
     */
    override fun initOnlyICarModules() {
        super.initOnlyICarModules()
        add(RGICarMultiMapComponent(context))
        name("RGGuidePanelGroupComponent")?.let {
            add(it, RGICarTunnelGuidePanelComponent(it.uiContext()))
        }
    }

    /**
     * After the base phone modules, the simple ETA component is registered with a simple continue
     * component as its child. The car multi-map component is then added as well.
     */
    override fun initOnlyPhoneModules() {
        super.initOnlyPhoneModules()
        add(RGNewSimpleEtaComponent(context)) {
            addToModule(it, RGNewSimpleContinueComponent(it.uiContext()))
        }
        add(RGCarMultiMapComponent(context))
    }
}
