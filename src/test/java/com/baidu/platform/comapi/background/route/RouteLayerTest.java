package com.baidu.platform.comapi.background.route;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.offscreen.BkgCustomDrawOptions;
import com.baidu.platform.comapi.background.BackgroundMapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteLayerTest {

    @Test
    public void roadNameFontScaleScalesTheDefaultSize() {
        Context context = RuntimeEnvironment.getApplication();
        BikeNavigateHelper.getInstance().initNaviEngine(context, new IBEngineInitListener() {
            @Override
            public void engineInitSuccess() {
            }

            @Override
            public void engineInitFail() {
            }
        });
        BackgroundMapView view = new BackgroundMapView(context);
        view.setCustomDrawOption(new BkgCustomDrawOptions.Builder().roadNameFontScale(2f).build());
        assertEquals(2 * RouteLayer.DEFAULT_ROAD_NAME_FONT_SIZE, view.getBaseRouteLayer().roadNameFontSize, 0.01f);
    }
}
