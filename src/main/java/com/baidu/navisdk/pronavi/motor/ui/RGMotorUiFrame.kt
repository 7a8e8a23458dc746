/*
 * Assembles the UI modules for motor-mode route guidance on top of the default base frame.
 * addCommonModules first keeps the base modules, then adds the modules both screen types share,
 * such as the bucket group, bubbles, notifications and road name. It returns early on a car
 * screen, so the bottom bar, ETA, road condition, ACE map, multi-route and UGC modules are added
 * only otherwise. Phone-only setup adds a simplified ETA module with its own nested continue
 * component. Car-only setup adds nothing beyond the base.
 */
package com.baidu.navisdk.pronavi.motor.ui

import android.view.View
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.pronavi.base.RGDefaultBaseUiFrame
import com.baidu.navisdk.pronavi.car.ui.bubble.RGCarBubbleComponent
import com.baidu.navisdk.pronavi.car.ui.notification.RGNotificationComponent
import com.baidu.navisdk.pronavi.car.ui.via.RGViaComponent
import com.baidu.navisdk.pronavi.jmode.ui.bottom.RGJMessageComponent
import com.baidu.navisdk.pronavi.jmode.ui.bottom.RGXDVoiceComponent
import com.baidu.navisdk.pronavi.motor.MotorContext
import com.baidu.navisdk.pronavi.motor.ui.bucket.component.RGMotorLeftBucketComponent
import com.baidu.navisdk.pronavi.motor.ui.bucket.component.RGMotorRightBucketComponent
import com.baidu.navisdk.pronavi.ui.ace.RGACEMapComponent
import com.baidu.navisdk.pronavi.ui.bucket.RGLandGuideBelowBucketComponent
import com.baidu.navisdk.pronavi.ui.bucket.component.RGBucketGroupComponent
import com.baidu.navisdk.pronavi.ui.entertips.RGEnterTipsComponent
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
import com.baidu.navisdk.pronavi.ui.ugc.RGUgcComponent
import com.baidu.navisdk.pronavi.ui.ugc.RGUgcGroupComponent

/**
 * The MotorContext type argument lets the body call motor-specific context methods such as
 * isCarScreen.
 */
class RGMotorUiFrame(
    context: MotorContext,
    bindView: View?
) : RGDefaultBaseUiFrame<MotorContext>(
    context, bindView
) {

    override fun addCommonModules() {
        super.addCommonModules()
        // The trailing block adds the left, right and below-guide buckets as components of this
        // bucket group rather than as separate top-level modules.
        addModule(RGBucketGroupComponent(context)) {
            addComponent(this, RGMotorLeftBucketComponent(this.context))
            addComponent(this, RGMotorRightBucketComponent(this.context))
            addComponent(this, RGLandGuideBelowBucketComponent(this.context))
        }
        addModule(RGCarBubbleComponent(context))
        addModule(RGNotificationComponent(context))
        addModule(RGViaComponent(context))
        addModule(RGEnterTipsComponent(context))
        addModule(RGNewRoadNameComponent(context))

        // The voice module, with its message component nested inside, is added only when the
        // feature switch reports enabled at the moment the modules are built.
        if (FeatureSwitch.isEnabled()) {
            addModule(RGXDVoiceComponent(context)) {
                addComponent(this, RGJMessageComponent(this.context))
            }
        }

        // The remaining modules are only added when the context does not report a car screen
        if (context.isCarScreen()) {
            return
        }
        addModule(RGNewBottomComponent(context))
        addModule(RGNewEtaComponent(context))
        addModule(RGBottomBarStatusComponent(context))
        addModule(RGNewQuitNaviComponent(context))
        addModule(RGNewRoadConditionComponent(context))
        addModule(RGNewXDBtnComponent(context))
        addModule(RGNewContinueComponent(context))
        addModule(RGGuidePanelLottieComponent(context))
        addModule(RGACEMapComponent(context))
        addModule(MultiRoute3TabComponent(context))
        // The UGC group is the last module added, with the UGC component nested inside it, and it
        // exists only off car screens.
        addModule(RGUgcGroupComponent(context)) {
            addComponent(this, RGUgcComponent(this.context))
        }
    }

    /**
     * This override only delegates to the base, so car-only setup matches the default frame.
     */
    override fun initOnlyICarModules() {
        super.initOnlyICarModules()
    }

    /**
     * The base phone-only modules are added first. The simplified ETA module then follows, holding
     * a simple continue component.
     */
    override fun initOnlyPhoneModules() {
        super.initOnlyPhoneModules()
        addModule(RGNewSimpleEtaComponent(context)) {
            addComponent(this, RGNewSimpleContinueComponent(this.context))
        }
    }

}
