/*
 * Renders a map and a stack of drawing layers off screen into a Bitmap, then shows that Bitmap as
 * this view's background. openBackgroundMap switches the bound BkgMapSurfaceView into background
 * drawing, gives it an off-screen Surface through a minimal holder and binds its controller. After
 * that, each onDrawFrame call runs a FrameRenderer, which draws every layer and the logo into a
 * new Bitmap and posts it to the main thread. onLayout supplies the size and creates the layers,
 * and renderLock coordinates the rendering thread with size changes, destruction and the
 * main-thread hand-off. Navigation camera calls go to the walk navigation map controller, tagged
 * with multiTag.
 */
package com.baidu.platform.comapi.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.common.SysOSUtil;
import com.baidu.mapapi.offscreen.BkgCustomDrawOptions;
import com.baidu.mapapi.offscreen.BkgMapSurfaceView;
import com.baidu.mapapi.offscreen.IBackgroundDrawLayer;
import com.baidu.mapapi.offscreen.IBackgroundMapView;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapsdkplatform.comapi.commonutils.ImageUtils;
import com.baidu.platform.comapi.background.route.RouteLayer;
import com.baidu.platform.comapi.map.DrawFrameListener;
import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.MapSurfaceView;
import com.baidu.platform.comapi.util.log.LogUtil;
import com.baidu.platform.comapi.walknavi.WalkNaviManager;
import com.baidu.platform.comjni.map.basemap.AppBaseMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 后台地图视图，将地图和图层离屏绘制到Bitmap
 */
public class BackgroundMapView extends ViewGroup implements IBackgroundMapView, DrawFrameListener {

    /**
     * Set by setMapSurfaceView, which casts any MapSurfaceView to BkgMapSurfaceView, so another
     * subclass fails there with ClassCastException.
     */
    private BkgMapSurfaceView mapSurfaceView;
    /**
     * Cleared by closeBackgroundMap and setMapSurfaceView, so code that uses it on the rendering
     * path copies it to a local first.
     */
    private MapController controller;
    /**
     * Written under renderLock by onLayout; createCanvas returns null while either value is zero
     * or less, which makes the renderer wait for a real size.
     */
    private int width, height;
    /**
     * Main-looper handler created only when checkNaviEngine succeeds in the constructor; finished
     * frames are posted through it.
     */
    private Handler handler;
    /**
     * Built once by addLogo and drawn at the bottom left of each frame.
     */
    private Bitmap logoBitmap;
    /**
     * Only releaseLogo writes this, and it only clears it, so hiding the logo once stops addLogo
     * and drawLogo for the rest of this view's life.
     */
    private boolean logoEnabled = true;
    /**
     * Non-null only after setController has bound a controller while surfaceReady is true; a
     * render loop waiting for a size exits when it finds this null.
     */
    private FrameRenderer renderer;
    /**
     * Set true by startRendering after the layers were created, and false in onDestroy; addLayer
     * and setController use it to decide whether to bind and create layers right away.
     */
    private final AtomicBoolean surfaceReady = new AtomicBoolean(false);
    /**
     * Monitor shared by the rendering thread, onLayout, onDestroy and the task posted to the main
     * thread; the renderer holds it for a whole frame and gives it up only inside wait.
     */
    private final Object renderLock = new Object();
    /**
     * This texture, surface and holder are built together by createSurface; releaseSurface
     * releases the first two.
     */
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private SurfaceHolder surfaceHolder;
    /**
     * Replaced with a new bitmap on every frame by createCanvas and returned as is by screenShot.
     */
    private Bitmap screenShotBitmap;
    /**
     * Called on the main thread with each posted frame, after the background is set.
     */
    private IBackgroundMapView.IScreenShotCallback screenShotCallback;

    //导航态申明
    private float naviMarginLeft = 20;
    /**
     * Pixel margins that setNaviMapViewAllStatus turns into fractions of the view size; for
     * example 20 px on a 400 px wide view gives 0.05.
     */
    private float naviMarginTop = 20;
    private float naviMarginRight = 20;
    private float naviMarginBottom = 20;
    /**
     * Handed to every frame's CanvasWrapper, where it multiplies only the factors layers pass to
     * CanvasWrapper.scale.
     */
    private float dpiScale = 1.0f;

    /**
     * Passed with each navigation controller call from this view; it stays 0 unless setMultiTag
     * changes it.
     */
    private int multiTag = 0;//多地图标识

    /**
     * Copy-on-write, so the rendering thread can iterate it while addLayer replaces its contents;
     * addLayer keeps OrderedLayer instances last, sorted by order.
     */
    private final List<IBackgroundDrawLayer> layers = new CopyOnWriteArrayList<>();

    /**
     * Draws one frame per run call into a new Bitmap, posts it to the main thread and waits up to
     * 2 s for the main thread to take it.
     */
    private final class FrameRenderer implements Runnable {

        /**
         * Returns true only if every layer drew. When a BaseRouteLayer is reached and the native
         * map has no road data, it returns false at once: layers after it are not drawn and run
         * posts nothing for this frame.
         */
        private boolean drawLayers(CanvasWrapper canvas, List<IBackgroundDrawLayer> layers,
                                   AppBaseMap baseMap) {
            // This changes only how later CanvasWrapper.scale calls by layers are scaled; the
            // canvas itself is not scaled.
            canvas.setScale(dpiScale);

            for (IBackgroundDrawLayer layer : layers) {
                if (layer instanceof BaseRouteLayer){
                    Bundle roadData;
                    roadData = baseMap.getBaseRoadData();
                    if(roadData == null || roadData.isEmpty()) {
                        return false;
                    }
                    BaseRouteLayer baseRouteLayer = (BaseRouteLayer) layer;
                    ArrayList<Bundle> datas = baseRouteLayer.getRoadNameData();
                    if(datas != null) {
                        //不为空 说明路线添加了路名数据 需要获取路名信息
                        baseMap.getBaseRoadNameData(datas);
                    }
                    baseRouteLayer.setRoadData(roadData);
                }
                layer.onDraw(canvas);
            }
            return true;
        }

        /**
         * 创建Canvas，使用新建的Bitmap作为Buffer
         *
         * @return 创建的Canvas对象，尺寸无效时为null
         */
        private Canvas createCanvas() {
            // A zero size sends run into a wait until onLayout publishes a real size and notifies.
            if (width <= 0 || height <= 0) {
                return null;
            }
            int w, h;
            w = BackgroundMapView.this.width;
            h = height;
            // A new ARGB_8888 bitmap per frame means a bitmap already posted to the main thread is
            // not drawn over by the next frame; at 1080x1920 each one takes 1080*1920*4 =
            // 8,294,400 bytes.
            screenShotBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            return new Canvas(screenShotBitmap);
        }

        @Override
        public void run() {
            // Holding renderLock for the whole frame means onLayout cannot publish a new size, and
            // onDestroy cannot notify, until this frame ends or waits.
            synchronized (renderLock) {
                // The loop only repeats after a wait for a size; every other path returns after at
                // most one frame.
                while (true) {
                    Canvas originCanvas = createCanvas();
                    if (originCanvas == null) {
                        try {
                            // Woken by onLayout with a new size or by onDestroy; onDestroy nulls
                            // renderer before it notifies, so the check below ends the loop.
                            renderLock.wait();
                            if (renderer == null) {
                                return;
                            }
                            continue;
                        } catch (InterruptedException ignored) {
                            // Restores the interrupt flag so code further up the stack can still
                            // see it.
                            Thread.currentThread().interrupt();
                            return;
                        }
                    }
                    CanvasWrapper canvas = new CanvasWrapper(originCanvas);
                    boolean sendBack = false;
                    // getCanvas returns null only when this thread is interrupted; the frame is
                    // then dropped after a short pause.
                    if (canvas.getCanvas() == null) {
                        try {
                            renderLock.wait(100);
                        } catch (InterruptedException ignored) {

                        }
                        return;
                    }
                    try {
                        // Local copy because closeBackgroundMap can null the field on another
                        // thread between the check and the use.
                        MapController ctl = controller;
                        if (ctl == null) {
                            return;
                        }
                        AppBaseMap baseMap = ctl.getBaseMap();
                        if (baseMap == null) {
                            return;
                        }
                        // sendBack stays false if road data was missing or drawing threw, so such
                        // a frame is never posted.
                        sendBack = drawLayers(canvas, layers, baseMap);
                        drawLogo(canvas);
                    } catch (Exception ignored) {
                        // On any drawing exception the frame is dropped after up to 100 ms, and
                        // the wait lets other threads take renderLock meanwhile.
                        try {
                            renderLock.wait(100);
                        } catch (InterruptedException ignored1) {

                        }
                    } finally {
                        if (sendBack) {
                            //在主线程设置背景并回调截图，等待其完成
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    BitmapDrawable drawable = new BitmapDrawable(getResources(), screenShotBitmap);
                                    // A hidden view keeps its old background, but the callback
                                    // still gets the frame.
                                    if (getVisibility() == View.VISIBLE) {
                                        setBackground(drawable);
                                    }
                                    if (screenShotCallback != null) {
                                        screenShotCallback.onScreenShot(drawable);
                                    }
                                    synchronized (renderLock) {
                                        renderLock.notifyAll();
                                    }
                                }
                            });
                            try {
                                // Holds the rendering thread until the main thread has used the
                                // bitmap, for at most 2000 ms; after the timeout the thread goes
                                // on even if the posted task has not run.
                                renderLock.wait(2000);
                            } catch (InterruptedException ignored) {

                            }
                        }
                    }
                    return;
                }
            }
        }
    }

    /**
     * 仅提供离屏Surface的SurfaceHolder
     */
    private class FakeSurfaceHolder implements SurfaceHolder {

        @Override
        public void addCallback(SurfaceHolder.Callback callback) {
        }

        @Override
        public Surface getSurface() {
            // Null before createSurface and after releaseSurface.
            return surface;
        }

        @Override
        public Rect getSurfaceFrame() {
            return null;
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public Canvas lockCanvas() {
            return null;
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            return null;
        }

        @Override
        public void removeCallback(SurfaceHolder.Callback callback) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setType(int type) {
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }

    /**
     * Loads and scales the logo only while logoBitmap is null, so a later size change keeps the
     * old scale. Example: a 1080 px wide view and a 100 px wide logo give factor 1080 / 5 / 100 =
     * 2.16, so the logo becomes 216 px wide.
     */
    private void addLogo() {
        if (!logoEnabled) {
            return;
        }
        if (logoBitmap != null) {
            return;
        }
        int densityDpi = SysOSUtil.getDensityDpi();
        String logoFileName;
        // Screens below 180 dpi get the low-resolution file.
        if (densityDpi < 180) {
            logoFileName = "logo_l.png";
        } else {
            logoFileName = "logo_h.png";
        }
        Bitmap logo = ImageUtils.loadBitmap(logoFileName, getContext());
        // If loading failed or no size is known yet, logoBitmap stays null and a later setSize
        // call tries again.
        if (logo != null && width > 0 && height > 0) {
            int w = logo.getWidth();
            int h = logo.getHeight();
            float factor = width / 5.0f / w;
            Matrix matrix = new Matrix();
            matrix.postScale(factor, factor);
            logoBitmap = Bitmap.createBitmap(logo, 0, 0, w, h, matrix, false);
        }
    }

    private void drawLogo(CanvasWrapper canvas) {
        if (!logoEnabled) {
            return;
        }
        Bitmap newLogo = logoBitmap;
        if (newLogo == null || canvas == null) {
            return;
        }
        // Placed 10 px from the left and bottom edges: at height 1920 with a 60 px tall logo, the
        // top edge is 1920 - 60 - 10 = 1850. drawBitmap ignores the wrapper's scale, so dpiScale
        // does not move or size the logo.
        canvas.drawBitmap(newLogo, 10, height - newLogo.getHeight() - 10, null);
    }

    /**
     * 计算矩形绕中心旋转一个角度后的外接矩形
     *
     * @return 计算完后矩形的left, top, right, bottom顺序
     */
    private int[] rotateRect(int originLeft, int originTop, int originRight, int originBottom,
                             double angle) {
        // Rotates the four corners about the center with the 2D rotation formula and takes their
        // bounds. Example: (0,0,200,100) at π/2 has center (100,50); corner (0,0) maps to
        // (150,-50) and (200,0) to (150,150), so the result is (50,-50,150,150): 100 wide and 200
        // tall, around the same center.
        int[] rstRect = new int[4];
        double cosA = Math.cos(angle);
        double sinA = Math.sin(angle);
        double xCenter = (originLeft + originRight) / 2.0;
        double yCenter = (originTop + originBottom) / 2.0;
        double x1 = originLeft;
        double y1 = originTop;
        double[] p1 = new double[]{x1, y1};
        double x2 = originRight;
        double y2 = originTop;
        double[] p2 = new double[]{x2, y2};
        double x3 = originRight;
        double y3 = originBottom;
        double[] p3 = new double[]{x3, y3};
        double x4 = originLeft;
        double y4 = originBottom;
        double[] p4 = new double[]{x4, y4};
        double[][] rectPt = new double[][]{p1, p2, p3, p4};
        double xResult, yResult;
        double minX, minY, maxX, maxY;
        minX = Double.MAX_VALUE;
        minY = Double.MAX_VALUE;
        // -MAX_VALUE rather than Double.MIN_VALUE, which is the smallest positive double and would
        // be wrong as a starting maximum.
        maxX = -Double.MAX_VALUE;
        maxY = -Double.MAX_VALUE;
        double tempX, tempY;
        for (int index = 0; index < 4; index++) {
            double[] point = rectPt[index];
            tempX = point[0] - xCenter;
            tempY = point[1] - yCenter;
            xResult = tempX * cosA - tempY * sinA + xCenter;
            yResult = tempX * sinA + tempY * cosA + yCenter;
            minX = Math.min(minX, xResult);
            minY = Math.min(minY, yResult);
            maxX = Math.max(maxX, xResult);
            maxY = Math.max(maxY, yResult);
        }
        // Rounding removes the small error left because Math.cos(π/2) is not exactly zero.
        int resultLeft = (int) Math.round(minX);
        int resultTop = (int) Math.round(minY);
        int resultRight = (int) Math.round(maxX);
        int resultBottom = (int) Math.round(maxY);
        rstRect[0] = resultLeft;
        rstRect[1] = resultTop;
        rstRect[2] = resultRight;
        rstRect[3] = resultBottom;
        return rstRect;
    }

    /**
     * Builds the surface chain only on the first call, and only once a map surface view is bound.
     * It passes the current width and height, which are zero before the first layout; setSize
     * sends the real size later.
     */
    private void createSurface() {
        if (surface != null) {
            return;
        }
        if (mapSurfaceView == null) {
            return;
        }
        surfaceTexture = new SurfaceTexture(0);
        surface = new Surface(surfaceTexture);
        surfaceHolder = new FakeSurfaceHolder();
        mapSurfaceView.surfaceChanged(surfaceHolder, 0, width, height);
        mapSurfaceView.surfaceCreated(surfaceHolder);
    }

    /**
     * Turns the logo off for good, not just for the next frame.
     */
    private void releaseLogo() {
        logoEnabled = false;
        if (logoBitmap != null) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
    }

    /**
     * 检查导航引擎是否初始化完成
     */
    private void checkNaviEngine() {
        // Runs in the constructor, so the view cannot be created before a bike or walk navigation
        // engine is initialised; the handler is created only on success.
        if (BikeNavigateHelper.getInstance().isInitEngine() ||
                WalkNavigateHelper.getInstance().isInitEngine()) {
            handler = new Handler(Looper.getMainLooper());
        } else {
            throw new UnsupportedOperationException(
                    "navi engine not init");
        }
    }

    /**
     * 设置地图控制器
     *
     * @param ctl 地图控制器
     */
    private void setController(MapController ctl) {
        // Starts by dropping renderer and controller, so onDrawFrame does nothing during the
        // rebind. A new renderer exists only if ctl is non-null and startRendering has already
        // run.
        renderer = null;
        controller = null;
        if (ctl == null) {
            return;
        }
        controller = ctl;
        // Before startRendering the controller is stored but no renderer is made; startRendering
        // calls this method again with the stored controller.
        if (!surfaceReady.get()) {
            return;
        }
        for (IBackgroundDrawLayer layer : layers) {
            if (!(layer instanceof ControllerBindable)) {
                continue;
            }
            ControllerBindable bindable = (ControllerBindable) layer;
            bindable.bindController(ctl);
            // Track layers also refresh right after a new controller is bound.
            if (layer instanceof NaviTrackLayer) {
                ((NaviTrackLayer) layer).refresh();
            }
        }
        renderer = new FrameRenderer();
    }

    /**
     * 根据比例缩放Logo图片
     *
     * @param scale 缩放比例
     */
    private void setLogoScale(float scale) {
        // Scales the current logo by its current size, so repeated calls compound: 216 px at 0.5
        // gives 108, and again gives 54. If no logo is loaded yet, the scale is dropped rather
        // than kept for later.
        Bitmap bitmap = logoBitmap;
        if (bitmap == null) {
            return;
        }
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale),
                (int) (bitmap.getHeight() * scale), true);
        logoBitmap = bitmap;
    }

    /**
     * 设置多地图设施标识
     * @param tag 标识
     */
    public void setMultiTag(int tag){
        multiTag = tag;
    }

    public BackgroundMapView(Context context) {
        this(context, null);
    }

    public BackgroundMapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BackgroundMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every view starts with a BaseRouteLayer as its first layer.
        layers.add(new BaseRouteLayer(getContext()));
        // Setting a click listener makes the view clickable, even though the listener does
        // nothing.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        checkNaviEngine();
    }

    /**
     * 设置尺寸大小
     *
     * @param w 宽度
     * @param h 高度
     */
    public void setSize(int w, int h) {
        // Sizes the view with exact specs without a parent; layout then leads to onLayout, which
        // starts the layers and publishes width and height.
        measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        layout(0, 0, w, h);
        if (mapSurfaceView != null) {
            // surfaceHolder is still null if createSurface has not run.
            mapSurfaceView.surfaceChanged(surfaceHolder, 0, w, h);
        }
        addLogo();
    }

    public void setMapSurfaceView(MapSurfaceView view) {
        // Clears renderer and controller, so nothing renders until openBackgroundMap binds the new
        // view's controller.
        renderer = null;
        controller = null;
        mapSurfaceView = (BkgMapSurfaceView) view;
        mapSurfaceView.setDrawFrameListener(this);
    }

    /**
     * 添加自定义层
     *
     * @param layer 自定义的层
     */
    @Override
    public void addLayer(IBackgroundDrawLayer layer) {
        // Null layers and layers already present (by equals) are ignored. If rendering has
        // started, a new layer is bound, created and sized at once; otherwise startRendering does
        // this later.
        if (layer == null) {
            return;
        }
        if (layers.contains(layer)) {
            return;
        }
        layers.add(layer);
        if (surfaceReady.get()) {
            if (layer instanceof ControllerBindable) {
                ((ControllerBindable) layer).bindController(controller);
            }
            layer.onCreate();
            layer.onSizeChanged(getWidth(), getHeight());
        }
        //OrderedLayer按order排序并排在其它层之后
        List<IBackgroundDrawLayer> list = Arrays.asList(layers.toArray(new IBackgroundDrawLayer[]
                {}));
        // Collections.sort is stable, so layers without an order keep their relative order.
        // Example: [route, A(order 2), plain, B(order 1)] becomes [route, plain, B, A].
        Collections.sort(list, new Comparator<IBackgroundDrawLayer>() {
            @Override
            public int compare(IBackgroundDrawLayer lhs, IBackgroundDrawLayer rhs) {
                if (lhs instanceof OrderedLayer && rhs instanceof OrderedLayer) {
                    return ((OrderedLayer) lhs).order - ((OrderedLayer) rhs).order;
                }
                return (lhs instanceof OrderedLayer ? 1 : 0) - (rhs instanceof OrderedLayer ? 1 : 0);
            }
        });
        layers.clear();
        layers.addAll(list);
    }

    /**
     * 创建各层并绑定地图控制器，准备开始渲染
     *
     * @param w 视图宽度
     * @param h 视图高度
     */
    public void startRendering(int w, int h) {
        // onLayout calls this on every layout pass, so each pass binds and calls onCreate on every
        // layer again, not only the first time.
        for (IBackgroundDrawLayer layer : layers) {
            if (layer instanceof ControllerBindable) {
                ((ControllerBindable) layer).bindController(controller);
            }
            layer.onCreate();
            layer.onSizeChanged(w, h);
        }
        // The flag is set before setController so the stored controller is bound and a renderer is
        // created; before openBackgroundMap the controller is null and no renderer is made.
        surfaceReady.set(true);
        setController(controller);
    }

    /**
     * 通知层视图大小改变
     *
     * @param w 视图宽度
     * @param h 视图高度
     */
    public void notifySizeChanged(int w, int h) {
        for (IBackgroundDrawLayer layer : layers) {
            layer.onSizeChanged(w, h);
        }
    }

    /**
     * 关闭后台地图
     */
    @Override
    public boolean closeBackgroundMap() {
        // Returns the native map to foreground drawing and drops the controller and renderer.
        // Layers and surface are kept, so openBackgroundMap can resume later. Always returns true.
        if(mapSurfaceView != null){
            mapSurfaceView.setSupBackgroundDraw(false); //关闭jni层的背景绘制
            mapSurfaceView.onForeground(true); //调到前台去，前后台互斥
        }

        //解除地图控制器
        setController(null);
        return true;
    }

    public void notifyUpdated() {
        for (IBackgroundDrawLayer layer : layers) {
            layer.onUpdated();
        }
    }

    /**
     * Returns the first BaseRouteLayer in drawing order, or null if the list has none.
     */
    public RouteLayer getBaseRouteLayer() {
        for (IBackgroundDrawLayer layer : layers) {
            if (!(layer instanceof BaseRouteLayer)) {
                continue;
            }
            return (BaseRouteLayer) layer;
        }
        return null;
    }

    /**
     * 获取多地图设施标识
     * @return 当前多地图设施的标识，默认是0
     */
    public int getMultiTag() {
        return multiTag;
    }

    @Override
    public void onDestroy() {
        // The renderer is nulled before the notify, so a render loop waiting for a size exits
        // instead of drawing. The listener is detached so no new frames arrive before the layers
        // are destroyed.
        renderer = null;
        if (mapSurfaceView != null) {
            mapSurfaceView.setDrawFrameListener(null);
        }
        synchronized (renderLock) {
            renderLock.notifyAll();
        }
        for (IBackgroundDrawLayer layer : layers) {
            layer.onDestroy();
        }
        surfaceReady.set(false);
        // handler is non-null here because the constructor throws before finishing if
        // checkNaviEngine fails.
        handler.removeCallbacksAndMessages(null);
        // The logo is recycled but logoEnabled is left unchanged, so a later setSize would load it
        // again.
        if (logoBitmap != null) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
    }

    /**
     * 针对新的帧到来时的操作
     */
    @Override
    public void onDrawFrame() {
        // Runs the frame on the thread that reports it, which blocks for the drawing and up to 2 s
        // more for the main-thread hand-off; the local copy guards against a concurrent null.
        FrameRenderer ren = renderer;
        if (ren != null) {
            ren.run();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int rr, int b) {
        int w = rr - l;
        int h = b - t;
        // Layers are created and sized before the new size is published under renderLock, so a
        // renderer woken by the notify draws into layers that already know the size.
        startRendering(w, h);
        notifySizeChanged(w, h);
        notifyUpdated();
        synchronized (renderLock) {
            width = w;
            height = h;
            renderLock.notifyAll();
        }
    }

    @Override
    public boolean openBackgroundMap() {
        // Needs the bound view to already have a controller. The view is switched to background
        // drawing even when this returns false for a missing controller.
        BkgMapSurfaceView view = mapSurfaceView;
        MapController oldCtl = null;
        if (view != null) {
            oldCtl = view.getController();
            view.setSupBackgroundDraw(true); //设置后台渲染标记
            view.onBackground(true);  //把jni地图调到后台去。
        }
        if (oldCtl == null) {
            return false;
        }
        // The surface goes first so the map view has a target before the controller is bound and
        // frames begin.
        createSurface();
        setController(oldCtl);
        return true;
    }

    @Override
    public void releaseSurface() {
        // Only releases the texture and surface and nulls them, so a later createSurface builds a
        // new pair; the map surface view is not told.
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    public Bitmap screenShot() {
        // Latest frame bitmap, or null before the first frame.
        return screenShotBitmap;
    }

    @Override
    public boolean setCarOffset(int offsetx, int offsety) {
        return WalkNaviManager.getInstance().getNaviMapController().setCarOffset(offsetx, offsety, 1, multiTag);
    }

    @Override
    public void setCustomDrawOption(BkgCustomDrawOptions options) {
        // Any layer that is both a RouteLayer and a NaviTrackLayer gets both groups of settings.
        // options must be non-null.
        for (IBackgroundDrawLayer layer : layers) {
            if(layer instanceof RouteLayer){
                RouteLayer routeLayer = (RouteLayer) layer;
                if(options.isBackgroundColorSet()) {
                    routeLayer.setBackgroundColor(options.getBackgroundColor());
                }
                if(options.isRouteColorSet()) {
                    routeLayer.setRouteColor(options.getRouteColor());
                }
                if(options.isRouteScaleWidthSet()) {
                    routeLayer.setRouteWidthScale(options.getRouteWidthScale());
                }

                // -1 means unset for road name color and font size. The font size is a multiplier:
                // 1.5 gives 1.5 times DEFAULT_ROAD_NAME_FONT_SIZE.
                if(options.getRoadNameColor() != -1) {
                    routeLayer.setRoadNameColor(options.getRoadNameColor());
                }
                //如果设置了路名缩放，才会按默认字号缩放路名文字大小，否则按照之前的进行设置
                if(options.getRoadNameFontSize() != -1) {
                    routeLayer.setRoadNameFontSize(RouteLayer.DEFAULT_ROAD_NAME_FONT_SIZE * options.getRoadNameFontSize());
                }
                //路名是否显示每次都更新
                routeLayer.setShowRoadName(options.isShowRoadName());

            }
            if(layer instanceof NaviTrackLayer) {
                NaviTrackLayer naviTrackLayer = (NaviTrackLayer) layer;
                if(options.isPassedRouteColorSet()) {
                    naviTrackLayer.setPassedColor(options.getPassedRouteColor());
                }
                if(options.isUnpassedRouteColorSet()) {
                    naviTrackLayer.setRouteColor(options.getUnpassedRouteColor());
                }
                if(options.isRouteWidthSet()) {
                    // The width is cut to an int, so 7.9 becomes 7.
                    naviTrackLayer.setLineWidth((int) options.getRouteWidth());
                }
                if(options.isCarIconSet()) {
                    naviTrackLayer.setCarIcon(options.getCarIconBitmap());
                }
                if(options.isStartIconSet()) {
                    naviTrackLayer.setStartIcon(options.getStartIconBitmap());
                }
                if(options.isEndIconSet()) {
                    naviTrackLayer.setEndIcon(options.getEndIconBitmap());
                }
                //缩放因子默认为1.0
                if(options.getEndIconScale() != 1.0) {
                    naviTrackLayer.scaleEndIcon(options.getEndIconScale());
                }
                if(options.getStartIconScale() != 1.0) {
                    naviTrackLayer.scaleStartIcon(options.getStartIconScale());
                }
                if(options.getCarIconScale() != 1.0) {
                    naviTrackLayer.scaleCarIcon(options.getCarIconScale());
                }
                if(options.isNaviRoadNameColorSet()) {
                    naviTrackLayer.setTextColor(options.getNaviRoadNameColor());
                }
                if(options.isNaviRouteTextSizeSet()) {
                    naviTrackLayer.setTextSize(options.getNaviRouteTextSize());
                }
                naviTrackLayer.setShowArrows(options.isShowNaviRoadName());
                naviTrackLayer.setCompassBitmap(options.getCompassBitmap());
            }
        }
        // The logo scale is applied before the visibility check, so a hidden logo is rescaled and
        // then released.
        if (options.isLogoScaleSet()) {
            this.setLogoScale(options.getLogoScale());
        }
        if(!options.isShowLogo()) {
            this.releaseLogo();
        }
    }

    @Override
    public boolean setDefaultLevel(float level) {
        //加强校验
        MapController ctler = controller;
        // The zoom range is checked, bounds included, only while a controller is bound. Example:
        // with a range of 3 to 21, level 22 returns false and nothing is forwarded.
        if(ctler != null){
            float maxZoom = ctler.mMaxZoomLevel;
            float minZoom = ctler.mMinZoomLevel;
            if(level < minZoom || level > maxZoom){
                return false;
            }
        }
        WalkNaviManager.getInstance().getNaviMapController().setDefaultLevel(level, multiTag);
        return true;
    }

    @Override
    public void setFps(int fps) {
        if (mapSurfaceView != null) {
            // A rate of zero or less is ignored.
            if (fps > 0) {
                mapSurfaceView.setFPS(fps);
            }
        }
    }

    @Override
    public void setMapDpiScale(float scale) {
        // Takes effect on the next frame, when drawLayers passes it to the canvas wrapper.
        this.dpiScale = scale;
    }

    @Override
    public void setNaviMapMargin(int left, int top, int right, int bottom) {
        // Only stored; setNaviMapViewAllStatus(true) reads them.
        this.naviMarginLeft = left;
        this.naviMarginTop = top;
        this.naviMarginRight = right;
        this.naviMarginBottom = bottom;
    }

    @Override
    public void setNaviMapViewAllStatus(boolean isShow) {
        if (!isShow) {
            WalkNaviManager.getInstance().getNaviMapController().setViewAllStatus(false, multiTag);
        } else {
            // Needs a laid-out size, because the margins are divided by it.
            if (width == 0 || height == 0) {
                LogUtil.error("MultiNaviView", "multiMapView height or width is 0");
                return;
            }
            // Margins become fractions and are passed in the order top, left, bottom, right.
            // Example: margins of 20 on a 400x800 view give left 0.05 and top 0.025.
            float scalex = naviMarginLeft / (float) width;
            float scaley = naviMarginTop / (float) height;
            float scaleRight = naviMarginRight / (float) width;
            float scaleBottom = naviMarginBottom / (float) height;
            WalkNaviManager.getInstance().getNaviMapController().setViewAllMargin(scaley, scalex, scaleBottom, scaleRight, multiTag);
            WalkNaviManager.getInstance().getNaviMapController().setViewAllStatus(true, multiTag);
            Bundle enlargeRect = WalkNaviManager.getInstance().getNaviMapController().getViewAllBound();
            if (enlargeRect != null) {
                int top = enlargeRect.getInt("top");
                int left = enlargeRect.getInt("left");
                int bottom = enlargeRect.getInt("bottom");
                int right = enlargeRect.getInt("right");

                //需要旋转的角度
                float rotateAngle = 0;
                //View是否为竖屏（高不小于宽）
                boolean portrait = height >= width;
                //矩形高度与宽度的差值，负数说明矩形更宽，正数说明矩形更高
                int deltaHeightWidth = Math.abs(top - bottom) - Math.abs(right - left);

                int[] rotatedRect = null;
                // The rectangle is turned 90 degrees when its shape does not match the view.
                // Example: in a portrait 400x800 view, the bound (0,0,200,100) is wider than tall,
                // so it becomes (50,-50,150,150) with angle 90; a square bound has delta 0 and is
                // never turned.
                if (portrait && (deltaHeightWidth < 0)){
                    //竖屏状态下矩形较宽，需要旋转视角
                    rotateAngle = 90;
                    rotatedRect = rotateRect(left, top, right, bottom, Math.PI / 2);
                    left = rotatedRect[0];
                    top = rotatedRect[1];
                    right = rotatedRect[2];
                    bottom = rotatedRect[3];
                }else if ( (!portrait) && (deltaHeightWidth > 0)){
                    //横屏状态下矩形较高，需要旋转视角
                    rotateAngle = 90;
                    rotatedRect = rotateRect(left, top, right, bottom, Math.PI / 2);
                    left = rotatedRect[0];
                    top = rotatedRect[1];
                    right = rotatedRect[2];
                    bottom = rotatedRect[3];
                }

                WalkNaviManager.getInstance().getNaviMapController().setViewAllRect(
                        left,
                        top,
                        right,
                        bottom,
                        rotateAngle, multiTag);
            }
        }
    }

    /**
     * 变换地图方向模式
     *
     * @param mode true-北向，false-顺向
     */
    @Override
    public void setNorthMode(boolean mode) {

        // true is sent as 1 and false as 0.
        WalkNaviManager.getInstance().getNaviMapController().setNorthMode(mode ? 1 : 0, multiTag);
    }

    @Override
    public void setScreenShotCallback(IBackgroundMapView.IScreenShotCallback callback) {
        // Read on the main thread by the posted task; passing null stops the callbacks.
        this.screenShotCallback = callback;
    }

    /**
     * Each drawing call is skipped when the wrapped canvas is null or the current thread is
     * interrupted, so an interrupted render simply stops drawing.
     */
    public static class CanvasWrapper {
        private final Canvas canvas;
        private float scale = 1.0f;

        public CanvasWrapper(Canvas canvas) {
            this.canvas = canvas;
        }

        public Canvas getCanvas() {
            if (Thread.currentThread().isInterrupted()) {
                return null;
            }
            return canvas;
        }

        public void scale(float sx, float sy, float px, float py) {
            if (canvas == null) {
                return;
            }
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            // Only sx and sy are multiplied; the pivot is not, and translations are never scaled.
            // Example: with scale 2, sx 1.5 becomes 3.
            if (this.scale != 1.0f) {
                sx *= scale;
                sy *= scale;
            }
            canvas.scale(sx, sy, px, py);
        }

        public void rotate(float degrees) {
            if (canvas == null) {
                return;
            }
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            canvas.rotate(degrees);
        }

        public void rotate(float degrees, float px, float py) {
            if (canvas == null) {
                return;
            }
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            canvas.rotate(degrees, px, py);
        }

        public void translate(float dx, float dy) {
            if (canvas == null) {
                return;
            }
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            canvas.translate(dx, dy);
        }

        public void drawColor(int color) {
            if (canvas == null) {
                return;
            }
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            canvas.drawColor(color);
        }

        public void drawColor(int color, PorterDuff.Mode mode) {
            if (canvas == null) {
                return;
            }
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            canvas.drawColor(color, mode);
        }

        public void drawBitmap(Bitmap bmp, float left, float top, Paint paint) {
            if (canvas == null) {
                return;
            }
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            canvas.drawBitmap(bmp, left, top, paint);
        }

        public void drawPath(Path path, Paint paint) {
            if (canvas == null) {
                return;
            }
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            canvas.drawPath(path, paint);
        }

        public void drawText(String text, float x, float y, Paint paint) {
            if (canvas == null) {
                return;
            }
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            canvas.drawText(text, x, y, paint);
        }

        public void setScale(float scale) {
            this.scale = scale;
        }

        /**
         * Returns -1 instead of a save count when the call is skipped.
         */
        public int save() {
            if (canvas == null) {
                return -1;
            }
            if (Thread.currentThread().isInterrupted()) {
                return -1;
            }
            return canvas.save();
        }

        public void restore() {
            if (canvas == null) {
                return;
            }
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            canvas.restore();
        }
    }
}
