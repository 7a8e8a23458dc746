package com.baidu.navisdk.api.material.interfaces;

public abstract class MaterialCallbackBase extends MaterialItem {
    public MaterialCallbackBase() {
        // Every subclass takes the superclass defaults: empty type and id, flag true.
        super("", "", true);
    }

}
