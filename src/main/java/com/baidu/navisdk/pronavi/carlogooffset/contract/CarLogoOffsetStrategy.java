package com.baidu.navisdk.pronavi.carlogooffset.contract;

import android.os.Bundle;

import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;

import kotlin.Pair;

public interface CarLogoOffsetStrategy {

    String getName();
    /**
     * 计算车标偏移
     * @param uiMode 当前 UI 模式
     * @param orientation 当前屏幕方向
     * @param metadata 其他信息补充，可传入头部 height
     * @return Pair<x,y>
     */
    Pair<Integer, Integer> getOffset(int orientation, int uiMode, RouteGuideUiContext context, Bundle metadata);

}
