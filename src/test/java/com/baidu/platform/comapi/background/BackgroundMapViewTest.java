package com.baidu.platform.comapi.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.offscreen.BkgDrawLayerUtils;
import com.baidu.mapapi.offscreen.BkgMapSurfaceView;
import com.baidu.mapapi.offscreen.IBackgroundDrawLayer;
import com.baidu.mapapi.offscreen.OffScreenMapNaviHelper;
import com.baidu.platform.comapi.JNIInitializer;
import com.baidu.platform.comapi.background.route.RouteSource;
import com.baidu.platform.comapi.background.route.RouteSpan;
import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.walknavi.WalkNavigator;
import com.baidu.platform.comapi.wnplatform.walkmap.WNaviBaiduMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundMapViewTest {
    private static final double R = 6378137.0;
    private static final int ROUTE_COLOR = Color.parseColor("#ff0000ff");
    private static final int PASSED_COLOR = Color.parseColor("#E7F1F6");
    private static final int BACKGROUND_COLOR = Color.parseColor("#F2EFE9");

    private final Context context = RuntimeEnvironment.getApplication();
    private BackgroundMapView view;

    @After
    public void tearDown() {
        if (view != null) {
            view.closeBackgroundMap();
            view.onDestroy();
        }
    }

    /** The map of a 200 x 200 view at level 18 (1 m a pixel), centred on 30N 120E. */
    private BackgroundMapView openMap(MapController controller) {
        BikeNavigateHelper.getInstance().initNaviEngine(context, new IBEngineInitListener() {
            @Override
            public void engineInitSuccess() {
            }

            @Override
            public void engineInitFail() {
            }
        });
        controller.createByDuplicateAppBaseMap(WNaviBaiduMap.getId());
        Bundle status = new Bundle();
        status.putDouble("centerptx", R * Math.toRadians(120));
        status.putDouble("centerpty", R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(30) / 2)));
        status.putDouble("level", 18);
        controller.initMapResources(status);
        BkgMapSurfaceView surface = new BkgMapSurfaceView(context);
        surface.setMapController(controller);
        BackgroundMapView mapView = new BackgroundMapView(context);
        mapView.setSize(200, 200);
        mapView.setMapSurfaceView(surface);
        return mapView;
    }

    /** Loads a west-east route through the map's centre, from 60 m west to 60 m east. */
    private static void loadRoute() {
        double[] xs = new double[5];
        double[] ys = new double[5];
        for (int i = 0; i < 5; i++) {
            xs[i] = 120 + Math.toDegrees((i - 2) * 30 / R);
            ys[i] = 30;
        }
        Bundle route = new Bundle();
        route.putInt("totaldistance", 120);
        route.putInt("totaltime", 30);
        route.putDoubleArray("ptShapeX", xs);
        route.putDoubleArray("ptShapeY", ys);
        WalkNavigator.getInstance().getModelManager().loadRoute(route, 0);
    }

    /** Waits for the render thread's next published frame (one begun before the call may come). */
    private static Bitmap nextFrame(BackgroundMapView mapView) throws InterruptedException {
        AtomicReference<Bitmap> frame = new AtomicReference<>();
        mapView.setScreenShotCallback(drawable -> frame.compareAndSet(null, drawable.getBitmap()));
        for (int i = 0; i < 300 && frame.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no frame drawn", frame.get());
        return frame.get();
    }

    private static int count(Bitmap bitmap, int color) {
        int n = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    n++;
                }
            }
        }
        return n;
    }

    @Test
    public void drawsTheRouteBehindTheRefusingOffScreenLicence() throws Exception {
        assertNotNull(JNIInitializer.getCachedContext());
        assertEquals(0, OffScreenMapNaviHelper.getInstance().startBkgNavi(1, true, 200, 200));

        loadRoute();
        MapController controller = new MapController();
        view = openMap(controller);
        NaviTrackLayer track = new NaviTrackLayer(context);
        view.addLayer(track);
        BkgDrawLayerUtils.applyEraseEffect(track, IBackgroundDrawLayer.EraseEffect.ALREADY_PASSED_CHANGE_COLOR);
        assertTrue(view.openBackgroundMap());
        // The car stands at the centre, past the third route point.
        track.updateSnapshot(new RouteSource(R * Math.toRadians(120),
                        R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(30) / 2)), 0, 0, false, 3),
                new RouteSpan(1, 0, 1, 90f));

        Bitmap frame = nextFrame(view);
        assertEquals(PASSED_COLOR, frame.getPixel(60, 100));
        assertEquals(ROUTE_COLOR, frame.getPixel(140, 100));
        assertEquals(BACKGROUND_COLOR, frame.getPixel(100, 40));
        int fullSize = count(frame, ROUTE_COLOR);

        // A map window twice the view's size is drawn shrunk to half about the view's centre, which
        // lies at the window's (100, 100) after the window is centred on the view.
        Bundle window = new Bundle();
        window.putDouble("centerptx", controller.getMapStatus().centerPtX);
        window.putDouble("centerpty", controller.getMapStatus().centerPtY);
        window.putDouble("level", 18);
        window.putInt("right", 400);
        window.putInt("bottom", 400);
        controller.initMapResources(window);
        nextFrame(view);
        Bitmap shrunk = nextFrame(view);
        int shrunkSize = count(shrunk, ROUTE_COLOR);
        assertTrue("shrunk route " + shrunkSize + " of " + fullSize, shrunkSize > 0 && shrunkSize < fullSize / 2);
        assertEquals(ROUTE_COLOR, shrunk.getPixel(65, 50));
    }

    @Test
    public void drawsAddedLayersOverTheBaseMapAndChecksTheLevel() throws Exception {
        view = openMap(new MapController());
        view.addLayer(new FillLayer(Color.RED));
        view.addLayer(new FillLayer(Color.GREEN));
        assertTrue(view.openBackgroundMap());
        assertEquals(Color.GREEN, nextFrame(view).getPixel(190, 10));

        assertTrue(view.setDefaultLevel(17));
        assertFalse(view.setDefaultLevel(30));
    }

    @Test
    public void aFrameWaitingForASizeEndsWhenTheViewIsDestroyed() throws Exception {
        view = openMap(new MapController());
        view.setSize(0, 0);
        assertTrue(view.openBackgroundMap());
        Thread frame = new Thread(view::onDrawFrame);
        frame.setDaemon(true);
        frame.start();
        for (int i = 0; i < 200 && frame.getState() != Thread.State.WAITING; i++) {
            Thread.sleep(10);
        }
        view.onDestroy();
        frame.join(2000);
        assertFalse("frame thread still waiting", frame.isAlive());
    }

    /** A layer that fills the canvas with one colour. */
    private static final class FillLayer implements IBackgroundDrawLayer {
        private final int color;

        FillLayer(int color) {
            this.color = color;
        }

        @Override
        public void onCreate() {
        }

        @Override
        public void onDraw(BackgroundMapView.CanvasWrapper canvas) {
            canvas.drawColor(color);
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onUpdated() {
        }

        @Override
        public void onSizeChanged(int newW, int newH) {
        }

        @Override
        public void setEraseEffect(EraseEffect effect) {
        }
    }
}
