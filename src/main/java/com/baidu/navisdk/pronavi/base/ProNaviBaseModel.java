/*
 * UI model base bound to a plain PageUiContext; it adds nothing to UiModel.
 */
package com.baidu.navisdk.pronavi.base;

import com.baidu.navisdk.framework.data.model.UiModel;
import com.baidu.navisdk.pageframe.ui.PageUiContext;

public class ProNaviBaseModel extends UiModel<PageUiContext> {
}
