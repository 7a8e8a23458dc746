// Stand-in for the map app's toast helper: a short system toast in the host's context.
package com.baidu.mapframework.widget;

import android.widget.Toast;

import com.baidu.navisdk.framework.AppContextHolder;

public final class MToast {

    private MToast() {
    }

    public static void show(String msg) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        Toast.makeText(AppContextHolder.getInstance().getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
