/*
 * Resets ASR instruction state for a route-guide page in one place. It runs each page-level
 * cleaner and re-registers the command API instructions. It then empties the instruction registry
 * and removes the given keys from the AsrManager component map.
 */
package com.baidu.navisdk.ui.routeguide.asr.instruction;

import com.baidu.navisdk.ui.routeguide.asr.AsrManager;
import com.baidu.navisdk.asr.AsrComponent;
import com.baidu.navisdk.module.asr.instructions.AsrInstructionRegistry;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.routeguide.asr.instruction.command.CommandApiInstruction;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

/**
 * 指令清理，集中管理清理工作；
 */
public class InstructionCacheCleaner {

    public static void clearInstructionCache(RouteGuideUiContext page) {
        // Passing null skips the component-map pruning step.
        clearInstructionCache(page, null);
    }

    public static void clearInstructionCache(RouteGuideUiContext page, HashSet<String> excludeKeys) {
        PageInstructionCleaner.clear(page);
        IntervalSpeedItem.INSTANCE.clear(page);
        ServiceInstructionCleaner.clear(page);
        CommandApiInstruction.register(page);

        AsrInstructionRegistry.clear();

        // 清理：移除 excludeKeys 中的指令
        HashMap<String, AsrComponent> compMap = AsrManager.getInstance().getComponentMap();
        if (excludeKeys != null) {
            Iterator<Map.Entry<String, AsrComponent>> it = compMap.entrySet().iterator();
            while (it.hasNext()) {
                String id = it.next().getKey();
                if (excludeKeys.contains(id)) {
                    // Removal goes through the iterator so the map can change while it is walked;
                    // removing through compMap inside the loop would throw
                    // ConcurrentModificationException.
                    it.remove();
                }
            }
        }
    }
}
