package com.baidu.navisdk.ui.routeguide.asr.instruction

import com.baidu.navisdk.asr.AsrComponent
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext
import com.baidu.navisdk.ui.routeguide.asr.AsrManager

/** Removes the voice instructions that [matches] picks from the assistant. */
private fun removeInstructions(matches: (AsrComponent) -> Boolean) {
    val map = AsrManager.getInstance().getComponentMap()
    synchronized(AsrManager.getInstance()) {
        map.values.removeAll { matches(it) }
    }
}

/** Removes the voice instructions the page registered (made with the page's context). */
object PageInstructionCleaner {
    @JvmStatic
    fun clear(page: RouteGuideUiContext?) = removeInstructions {
        (it is AsrInstructionBase && it.page === page) || (it is BaseAsrInstruction && it.getUiContext() === page)
    }
}

/** Removes the voice instructions of the logic services (made without a page). */
object ServiceInstructionCleaner {
    @JvmStatic
    fun clear(page: RouteGuideUiContext?) = removeInstructions {
        it !is AsrInstructionBase && it !is BaseAsrInstruction
    }
}

/** Removes the page's voice instructions whose page is gone (collected). */
object IntervalSpeedItem {
    fun clear(page: RouteGuideUiContext?) = removeInstructions {
        (it is AsrInstructionBase && it.page == null) || (it is BaseAsrInstruction && it.getUiContext() == null)
    }
}
