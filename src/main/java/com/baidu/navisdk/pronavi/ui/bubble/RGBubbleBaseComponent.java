package com.baidu.navisdk.pronavi.ui.bubble;

import android.content.res.Configuration;

import com.baidu.navisdk.apicenter.ApiRequest;
import com.baidu.navisdk.apicenter.ApiResult;
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager;
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent;
import com.baidu.navisdk.pronavi.ui.base.RouteGuideUiContext;
import com.baidu.navisdk.ui.bubble.BubbleManager;
import com.baidu.navisdk.ui.bubble.BubbleModel;

/**
 * A component that shows bubble tips over the guidance page, one at a time: a request to it with a
 * bubble type shows that bubble ({@link #showBubble}); the bubble goes when it times out, when the
 * component goes or on request type 0.
 */
public abstract class RGBubbleBaseComponent<C extends RouteGuideUiContext> extends RGUiComponent<C> {

    protected final C uiContext;
    protected final String tag;
    /** The page's orientation, kept as the configuration changes. */
    protected int orientation;
    protected BubbleManager bubbleManager;

    public RGBubbleBaseComponent(C context) {
        super(context);
        this.uiContext = context;
        this.tag = getClass().getSimpleName();
        this.orientation = context.getOrientation();
    }

    /** Shows the bubble of [bubbleType], if it may show. */
    protected abstract void showBubble(int bubbleType);

    protected void dismissBubble() {
        if (bubbleManager != null) {
            bubbleManager.dismiss();
            bubbleManager = null;
        }
    }

    /** The default tip: the cloud's bubble text, for five seconds. */
    protected BubbleModel createDefaultBubble() {
        BubbleModel bubbleModel = new BubbleModel();
        bubbleModel.setType(1);
        bubbleModel.setText(CloudConfigManager.getInstance().bubbleTip.text);
        bubbleModel.setDuration(5000);
        return bubbleModel;
    }

    @Override
    public ApiResult createResult(ApiRequest api) {
        int type = api.getType();
        if (type == 0) {
            dismissBubble();
        } else {
            showBubble(type);
        }
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig != null) {
            orientation = newConfig.orientation;
        }
        dismissBubble();
    }

    @Override
    protected void onRelease() {
        super.onRelease();
        dismissBubble();
    }
}
