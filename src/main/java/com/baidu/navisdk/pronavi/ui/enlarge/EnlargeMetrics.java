package com.baidu.navisdk.pronavi.ui.enlarge;

/**
 * 路口大图尺寸接口
 */
public interface EnlargeMetrics {

    /**
     * 获取路口大图宽度
     *
     * @return 宽度
     */
    int getWidth();

    /**
     * 获取路口大图左边距
     *
     * @return 左边距
     */
    int getLeftMargin();

    /**
     * 获取路口大图右边距
     *
     * @return 右边距
     */
    int getRightMargin();
}
