/*
 * Contract for a layer drawn onto a background map canvas: lifecycle callbacks for creation,
 * drawing, updates, resizing and destruction, plus a choice of how the already-passed route is
 * erased.
 */
package com.baidu.mapapi.offscreen;

import com.baidu.platform.comapi.background.BackgroundMapView;

public interface IBackgroundDrawLayer {
    enum EraseEffect{
        /**
         * 不需要擦除效果
         */
        NONE,
        /**
         * 已走过的路段不显示
         */
        ALREADY_PASSED_NOT_SHOW,
        /**
         * 已走过的路段改变颜色
         */
        ALREADY_PASSED_CHANGE_COLOR,
    }

    void onCreate();

    void onDraw(BackgroundMapView.CanvasWrapper canvas);

    /**
     * 销毁
     */
    void onDestroy();

    void onUpdated();

    void onSizeChanged(int newW, int newH);

    /**
     * 设置擦除效果
     */
    void setEraseEffect(EraseEffect effect);
}
