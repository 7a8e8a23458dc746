/*
 * Creates a Gson instance when constructed and keeps it in a final field for JSON work.
 */
package com.baidu.navisdk.impl.assets;

import com.google.gson.Gson;

import java.util.concurrent.CopyOnWriteArrayList;

public final class AssetsHolder {

    private final Gson gson;

    public AssetsHolder() {
        new CopyOnWriteArrayList<>();
        gson = new Gson();
    }

}
