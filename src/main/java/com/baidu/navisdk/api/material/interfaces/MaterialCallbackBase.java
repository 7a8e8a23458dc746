package com.baidu.navisdk.api.material.interfaces;

public abstract class MaterialCallbackBase extends MaterialItem {
    public MaterialCallbackBase() {
        // Every subclass gets the same fixed superclass arguments: three nulls, false, and 7.
        super(null, null, false, 7, null);
    }

}
