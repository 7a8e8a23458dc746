/*
 * Builds a MapShowLayout for a given context type from the host width and height.
 */
package com.baidu.navisdk.pronavi.mapshow.i;

import com.baidu.navisdk.pageframe.ui.PageUiContext;

public interface MapShowLayoutFactory<C extends PageUiContext> {
    MapShowLayout<C> createLayout(int hostWidth, int hostHeight);
}
