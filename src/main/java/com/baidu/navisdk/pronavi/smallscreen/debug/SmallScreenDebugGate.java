/*
 * Builds a debug panel for the small/large screen navigation UI, and only when LogUtil.LOGGABLE is
 * set. setupDebugGate inflates a ViewStub inside the container, adds entries to a static action
 * map through registerActions, lists those actions in a RecyclerView whose item clicks run them,
 * and wires a button that shows or hides the panel. The action map is static, so it is shared
 * across calls and activities.
 */
package com.baidu.navisdk.pronavi.smallscreen.debug;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.ui.routeguide.RouteGuideManager;
import com.baidu.navisdk.ui.routeguide.utils.CollectionUtils;
import com.baidu.navisdk.ui.routeguide.utils.DebugAction;
import com.baidu.navisdk.ui.routeguide.utils.DebugActionAdapter;
import com.baidu.navisdk.util.common.LogModule;
import com.baidu.navisdk.util.common.LogUtil;

/**
 * 大小屏 Debug页
 */
public class SmallScreenDebugGate {
    /**
     * Read once when the class loads; when it is false, setupDebugGate returns immediately.
     */
    public static final boolean loggable = LogUtil.LOGGABLE;

    /**
     * Shared by every call: registerActions adds to it on each successful setup, and the adapter
     * looks up its keys by row position.
     */
    private static CollectionUtils.LinkedMap<String, DebugAction> actions = new CollectionUtils.LinkedMap<>();


    public static void setupDebugGate(Activity activity, ViewGroup container, int... fragIds) {
        if (!loggable) return;
        if (container == null) return;
        // If the container has no stub, nothing is built.
        ViewStub stub = container.findViewById(R.id.small_screen_debug_layout);
        if (stub == null) {
            LogModule module = LogModule.PRO_NAV;
            if (module.isEnabled()) {
                module.e("RGSSDebugGate", "debug: stub == null");
            }
            return; // 不存在Stub
        }
        // Any inflate failure aborts the whole setup, so no adapter or listeners are attached.
        try {
            stub.inflate();
        } catch (Throwable throwable) {
            // 可能是存根ViewStub已经被inflate了
            throwable.printStackTrace();
            return;
        }

        final Button debugButton = container.findViewById(R.id.debug_gate_btn);
        final ViewGroup debugLayout = container.findViewById(R.id.debug_gate_layout);

        registerActions(activity, container, fragIds);

        RecyclerView rv = container.findViewById(R.id.debug_recyclerview);
        final DebugActionAdapter adapter = new DebugActionAdapter(actions);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(container.getContext()));

        adapter.setOnItemClickListener(new DebugActionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // The row position indexes the adapter's key list, and that key selects the action
                // to run.
                String name = adapter.getKeys().get(position);
                DebugAction action = adapter.getActions().get(name);
                action.execute();
            }
        });

        debugButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only GONE counts as hidden; a VISIBLE or INVISIBLE panel is collapsed to GONE
                // and its label is reset.
                if (debugLayout.getVisibility() == View.GONE) {
                    debugLayout.setVisibility(View.VISIBLE);
                    debugButton.setText("Debug收起");
                } else {
                    debugLayout.setVisibility(View.GONE);
                    debugButton.setText("Debug");
                }
            }
        });

        // The door entry is set up only when fragIds contains 3; if no fragIds are passed, it
        // stays untouched.
        if (containsFlag(fragIds, 3)) {
            TextView openTheDoor = container.findViewById(R.id.open_the_door);
            openTheDoor.setVisibility(loggable ? View.VISIBLE : View.GONE);
            openTheDoor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }

    }


    /**
     * Each call adds one entry that calls switchUpperUi on the route-guide view controller;
     * context, container and fragIds are not used.
     */
    private static void registerActions(final Context context,
                                 final ViewGroup container,
                                 final int[] fragIds) {
        actions.add("大小屏上层UI切换", new DebugAction() {
            @Override
            public void execute() {
                RouteGuideManager.getInstance().getViewController().switchUpperUi();
            }
        });
    }

    /**
     * A flag of 0 matches whatever flags holds; otherwise the array is scanned, so flags {1, 3}
     * with flag 3 returns true and an empty array returns false.
     */
    private static boolean containsFlag(int[] flags, int flag) {
        if (flag == 0) {
            // all fragId allowed.
            return true;
        }
        for (int i : flags) {
            if (i == flag) {
                return true;
            }
        }
        return false;
    }
}
