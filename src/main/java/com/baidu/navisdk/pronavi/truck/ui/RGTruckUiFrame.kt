/*
 * Builds the truck navigation UI tree on top of the default base frame. addCommonModules first
 * lets the base add its modules. It then adds standalone components with component() and parent
 * components with children through module() blocks, where addChild attaches each child to the
 * receiver of the block. Car mode returns early, so there only the corner buckets, bubble,
 * notification, via, enter tips, road name and the optional voice module are added.
 * initOnlyPhoneModules adds the simple ETA module with its continue child after the base phone
 * modules.
 */
package com.baidu.navisdk.pronavi.truck.ui

import android.view.View
import com.baidu.navisdk.FeatureSwitch
import com.baidu.navisdk.pronavi.base.RGDefaultBaseUiFrame
import com.baidu.navisdk.pronavi.car.ui.bubble.RGCarBubbleComponent
import com.baidu.navisdk.pronavi.car.ui.notification.RGNotificationComponent
import com.baidu.navisdk.pronavi.car.ui.via.RGViaComponent
import com.baidu.navisdk.pronavi.jmode.ui.bottom.RGJMessageComponent
import com.baidu.navisdk.pronavi.jmode.ui.bottom.RGXDVoiceComponent
import com.baidu.navisdk.pronavi.truck.RGTruckContext
import com.baidu.navisdk.pronavi.truck.ui.bucket.component.RGTruckLeftBuckComponent
import com.baidu.navisdk.pronavi.truck.ui.bucket.component.RGTruckRightBuckComponent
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
import com.baidu.navisdk.pronavi.ui.safety.RGSafetyEscortComponent
import com.baidu.navisdk.pronavi.ui.ugc.RGUgcComponent
import com.baidu.navisdk.pronavi.ui.ugc.RGUgcGroupComponent

class RGTruckUiFrame(context: RGTruckContext, view: View?) : RGDefaultBaseUiFrame<RGTruckContext>(context, view) {

    override fun addCommonModules() {
        super.addCommonModules()

        // 添加“左右导航角落”都需要的组件
        module(RGBucketGroupComponent(context)) {
            // Inside the block this is the bucket group, so the left and right truck buckets and
            // the below-guide bucket become its children, each built with the group's context.
            addChild(this, RGTruckLeftBuckComponent(this.context))
            addChild(this, RGTruckRightBuckComponent(this.context))
            addChild(this, RGLandGuideBelowBucketComponent(this.context))
        }
        component(RGCarBubbleComponent(context))
        component(RGNotificationComponent(context))

        component(RGViaComponent(context))
        component(RGEnterTipsComponent(context))
        component(RGNewRoadNameComponent(context))

        // The voice module and its message child are added only when FeatureSwitch is enabled, and
        // this happens in car mode too, since the check comes before the early return.
        if (FeatureSwitch.isEnabled()) {
            module(RGXDVoiceComponent(context)) {
                addChild(this, RGJMessageComponent(this.context))
            }
        }

        // 车机模式下不需要添加以下组件
        if (context.isCarMode()) return

        // Everything from here down is skipped in car mode because of the early return above.
        component(RGNewBottomComponent(context))
        component(RGNewEtaComponent(context))
        component(RGBottomBarStatusComponent(context))
        component(RGNewQuitNaviComponent(context))
        component(RGNewRoadConditionComponent(context))
        component(RGNewXDBtnComponent(context))
        component(RGNewContinueComponent(context))
        component(RGGuidePanelLottieComponent(context))
        component(RGACEMapComponent(context))

        component(MultiRoute3TabComponent(context))
        // The UGC group holds the UGC component as its child.
        module(RGUgcGroupComponent(context)) {
            addChild(this, RGUgcComponent(this.context))
        }
        component(RGSafetyEscortComponent(context))
    }

    override fun initOnlyPhoneModules() {
        super.initOnlyPhoneModules()
        // The simple continue component is added as a child of the simple ETA component.
        module(RGNewSimpleEtaComponent(context)) {
            addChild(this, RGNewSimpleContinueComponent(this.context))
        }
    }
}
