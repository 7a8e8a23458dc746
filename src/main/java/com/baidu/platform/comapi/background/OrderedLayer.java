/*
 * A base for draw layers that carry a draw order, fixed once when the layer is built.
 */
package com.baidu.platform.comapi.background;

import com.baidu.mapapi.offscreen.IBackgroundDrawLayer;

/**
 * 有绘制顺序的图层：排在其它图层之后，order小的先画
 */
public abstract class OrderedLayer implements IBackgroundDrawLayer {
    protected final int order;

    protected OrderedLayer(int order) {
        this.order = order;
    }
}
