/*
 * Draws a navigation route overlay on a background map canvas: the route line, optionally split
 * into a passed and a remaining part, start and end icons, road-name labels, and a car marker with
 * an optional compass. Position updates arrive through updateSnapshot, which keeps the current and
 * previous snapshots. Each onDraw interpolates between the two by elapsed time, finds the car's
 * place on the route, and draws route, labels and car in that order, so the car lands on top.
 * Heading comes from the route span direction or, when enabled, from the rotation-vector sensor
 * while registered. Icon bitmaps are owned by the layer: they are replaced and recycled under
 * per-icon locks, filled with defaults in onCreate when unset, and recycled in onDestroy.
 */
package com.baidu.platform.comapi.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.baidu.baidumapsdk_api.R;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.offscreen.IBackgroundDrawLayer;
import com.baidu.mapapi.offscreen.OffScreenMapNaviHelper;
import com.baidu.platform.comapi.background.route.RouteInfo;
import com.baidu.platform.comapi.background.route.RouteSource;
import com.baidu.platform.comapi.background.route.RouteSpan;
import com.baidu.platform.comapi.basestruct.Point;
import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.MapStatus;
import com.baidu.platform.comapi.wnplatform.model.RoadSegment;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Also a sensor listener, so the rotation-vector sensor can feed heading into the car rotation
 * drawn by drawCar.
 */
public class NaviTrackLayer extends OverlayLayer implements SensorEventListener {
    private volatile int routeColor = Color.parseColor("#ff0000ff");
    private volatile int passedColor = Color.parseColor("#E7F1F6");
    /**
     * Written by onSensorChanged on the sensor thread and read by drawCar while drawing, hence
     * volatile; degrees in [0, 360) when it comes from the sensor.
     */
    private volatile double heading;
    private volatile boolean useSensorHeading = false;
    private int textColor = Color.parseColor("#666666");
    private int textSize = 35;
    private volatile int lineWidth = 25;
    private volatile boolean showIcons = true;
    private boolean showArrows = true;
    private boolean showCompass = true;
    private Bitmap startIcon;
    /**
     * Each icon has its own lock so that replacing or recycling it cannot overlap with drawing
     * that same bitmap.
     */
    private final Object startLock = new Object();
    private Bitmap endIcon;
    private final Object endLock = new Object();
    private Bitmap carIcon;
    private final Object carLock = new Object();
    private Bitmap compassBitmap;
    private Paint routePaint;
    private Paint textPaint;
    private Paint markerPaint;
    private Paint bitmapPaint;
    private Path routePath;
    /**
     * The newest and the previous position snapshot; interpolateSnapshot moves the car between
     * them, so prevSnapshot is only replaced when a new current one is accepted.
     */
    private volatile RouteSnapshot currSnapshot;
    private volatile RouteSnapshot prevSnapshot;
    /**
     * Last snapshot that matched the current route, reused by computeVehicleHead while the source
     * reports an alternate position.
     */
    private volatile RouteSnapshot lastHit;
    private LatLng endPoint;
    // 轨迹遮罩样式
    private IBackgroundDrawLayer.EraseEffect eraseEffect = IBackgroundDrawLayer.EraseEffect.NONE;
    // 复用对象，避免重复创建 Point 对象
    private Point tmpPoint;

    private final SensorManager sensorManager;
    private final Sensor rotationSensor;
    // 减少内存分配
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];

    /**
     * getDefaultSensor returns null when the device has no rotation-vector sensor.
     */
    public NaviTrackLayer(Context context) {
        super(context, 1);
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    public void setHeading(double heading) {
        this.heading = heading;
    }

    public void setCompassBitmap(Bitmap compassBitmap) {
        this.compassBitmap = compassBitmap;
    }

    /**
     * Ignores an update that continues the same span (same key, with the old end mark equal to the
     * new start mark) or reports the same alternate X/Y as the current snapshot. Otherwise the
     * current snapshot becomes the previous one, and the new one records the first point of
     * routeInfo and the current time.
     */
    public void updateSnapshot(RouteSource routeSource, RouteSpan routeSpan) {
        if (routeSource == null || routeSpan == null)
            return;
        RouteSnapshot snapshot = currSnapshot;

        if (snapshot != null) {
            RouteSpan spanInfo = snapshot.routeSpan;
            if (spanInfo.getKey() == routeSpan.getKey() && spanInfo.getEndMark() == routeSpan.getStartMark())
                return;

            RouteSource sourceInfo = snapshot.routeSource;
            if (sourceInfo.getAlternateY() == routeSource.getAlternateY()
                    && sourceInfo.getAlternateX() == routeSource.getAlternateX())
                return;
        }

        prevSnapshot = snapshot;
        currSnapshot = new RouteSnapshot(routeSource, routeSpan, routeInfo);
    }

    /**
     * gps数据发生改变
     */
    @Override
    public void notifyGpsChange() {
        super.notifyGpsChange();
        // Fires only for routes with more than two points once the car has a position, and passes
        // that position (the alternate one when the snapshot uses it).
        RouteSnapshot snapshot = currSnapshot;
        if (routeInfo != null && routeInfo.getRoutePoints().size() > 2 && snapshot != null) {
            RouteSource source = snapshot.routeSource;
            OffScreenMapNaviHelper.getInstance().triggerGPSDataChange(source.useAlternatePosition()
                    ? toLatLng(source.getAlternateX(), source.getAlternateY()) : toLatLng(source.getX(), source.getY()));
        }
    }

    /**
     * The layer takes ownership of the new bitmap; the one it replaces is recycled, so callers
     * must not keep drawing it.
     */
    public void setEndIcon(Bitmap endIcon) {
        synchronized (endLock) {
            if (this.endIcon != null && !this.endIcon.isRecycled())
                this.endIcon.recycle();

            this.endIcon = endIcon;
        }
    }

    public void setUseSensorHeading(boolean value) {
        this.useSensorHeading = value;
    }

    /**
     * Replaces the field with a scaled copy; sizes are truncated, e.g. factor 0.5 on a 101x80 icon
     * gives 50x40. A factor that truncates either side to 0 makes bitmap creation throw.
     */
    public void scaleEndIcon(float factor) {
        if (endIcon != null) {
            int width = endIcon.getWidth();
            int height = endIcon.getHeight();
            endIcon = Bitmap.createScaledBitmap(endIcon, (int) (width * factor), (int) (height * factor), true);
        }
    }

    /**
     * Same ownership rule as setEndIcon: the previous car bitmap is recycled under carLock before
     * the new one is stored.
     */
    public void setCarIcon(Bitmap icon) {
        synchronized (carLock) {
            if (carIcon != null && !carIcon.isRecycled())
                carIcon.recycle();
            carIcon = icon;
        }
    }

    public void setShowArrows(boolean show) {
        this.showArrows = show;
    }

    public boolean isUseSensorHeading() {
        return this.useSensorHeading;
    }

    /**
     * Scaled size is truncated to whole pixels, as in scaleEndIcon.
     */
    public void scaleCarIcon(float factor) {
        if (carIcon != null) {
            int width = carIcon.getWidth();
            int height = carIcon.getHeight();
            carIcon = Bitmap.createScaledBitmap(carIcon, (int) (width * factor), (int) (height * factor), true);
        }
    }

    public void setPassedColor(int passedColor) {
        this.passedColor = passedColor;
    }

    /**
     * Same ownership rule as setEndIcon, guarded by startLock.
     */
    public void setStartIcon(Bitmap startIcon) {
        synchronized (startLock) {
            if (this.startIcon != null && !this.startIcon.isRecycled())
                this.startIcon.recycle();

            this.startIcon = startIcon;
        }
    }

    /**
     * Heading updates arrive only between this call and stopSensor, and drawCar uses them only
     * while useSensorHeading is true.
     */
    public void startSensor() {
        sensorManager.registerListener(this, rotationSensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void scaleStartIcon(float factor) {
        if (startIcon != null) {
            int width = startIcon.getWidth();
            int height = startIcon.getHeight();
            startIcon = Bitmap.createScaledBitmap(startIcon, (int) (width * factor), (int) (height * factor), true);
        }
    }

    public void setRouteColor(int routeColor) {
        this.routeColor = routeColor;
    }

    public void stopSensor() {
        sensorManager.unregisterListener(this);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * 创建
     */
    @Override
    public void onCreate() {
        // labelRects is cleared and refilled by drawLabels on every draw, so it only has to exist
        // before the first frame.
        super.onCreate();
        routePaint = new Paint();
        textPaint = new Paint();
        markerPaint = new Paint();
        // label矩形
        labelRects = new ArrayList<>();

        routePaint.setAntiAlias(true);
        // Round caps and joins keep wide strokes from showing gaps or spikes at route vertices.
        routePaint.setStrokeCap(Paint.Cap.ROUND);// line的终点是圆形
        routePaint.setStrokeJoin(Paint.Join.ROUND);// line的拐点处，使用圆形过渡
        routePaint.setColor(routeColor);
        routePaint.setStyle(Paint.Style.STROKE);
        routePaint.setStrokeWidth(lineWidth);
        // 拓展路径，并在拐点处做平滑
        routePaint.setPathEffect(new CornerPathEffect(2.5F));

        markerPaint.setColor(Color.RED);
        // With the default width of 25, lineWidth / 10 is 2 by integer division, so the floor of 5
        // applies.
        markerPaint.setStrokeWidth(Math.max(5, lineWidth / 10));
        bitmapPaint = new Paint();

        routePath = new Path();
        tmpPoint = new Point();

        // 开始点和结束点图标
        InputStream is = null;
        // Default start and end icons load from assets only when no icon was set before onCreate.
        // Any IOException clears both, so icons are then simply not drawn.
        try {
            // 起点图标
            if (this.startIcon == null) {
                is = context.getAssets().open("SDK_Default_Icon_Start.png");
                this.startIcon = BitmapFactory.decodeStream(is);
                is.close();
            }

            // 终点图标
            if (this.endIcon == null) {
                is = context.getAssets().open("SDK_Default_Icon_End.png");
                this.endIcon = BitmapFactory.decodeStream(is);
                is.close();
            }

        } catch (IOException e) {
            this.startIcon = null;
            this.endIcon = null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                }
            }
        }
        synchronized (carLock) {
            if (carIcon == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 2 decodes the default car image at half its width and height.
                options.inSampleSize = 2;
                carIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.bwnav_car_logo, options);
            }
        }
    }

    /**
     * 销毁并回收地图资源
     */
    @Override
    public void onDestroy() {
        // Fields are read into locals first, so each bitmap is recycled under its own lock, and
        // the fields are cleared afterwards so later draws see null.
        super.onDestroy();
        // 回收资源
        Bitmap startBitmap = startIcon;
        Bitmap endBitmap = endIcon;
        Bitmap carBitmap = carIcon;

        synchronized (endLock) {
            if (endBitmap != null && !endBitmap.isRecycled())
                endBitmap.recycle();
        }

        synchronized (startLock) {
            if (startBitmap != null && !startBitmap.isRecycled())
                startBitmap.recycle();
        }

        synchronized (carLock) {
            if (carBitmap != null && !carBitmap.isRecycled()) {
                carBitmap.recycle();
            }
        }

        startIcon = null;
        endIcon = null;
        carIcon = null;
        if (compassBitmap != null) {
            compassBitmap.recycle();
            compassBitmap = null;
        }
    }

    @Override
    public void onDraw(BackgroundMapView.CanvasWrapper canvasWrapper) {
        MapController mapController = this.mapController;
        if (mapController == null)
            return;
        MapStatus mapStatus = mapController.getMapStatus();
        if (mapStatus == null)
            return;
        MapStatus.WinRound winRound = mapStatus.winRound;
        if (winRound == null)
            return;
        // 判断视角是否被改变
        final int curWidth = Math.abs(winRound.right - winRound.left);
        final int curHeight = Math.abs(winRound.bottom - winRound.top);

        if (curHeight <= 0 || curWidth <= 0 || width <= 0 || height <= 0) {
            return;
        }
        canvasWrapper.save();
        // Centres the map window inside the layer, e.g. layer 1080x1920 with window 540x960 gives
        // a shift of (270, 480).
        canvasWrapper.translate((float) (width - curWidth) / 2, (float) (height - curHeight) / 2);
        final int originalWidth = width;
        final int originalHeight = height;

        float scaleX = 1f;
        float scaleY = 1f;
        // When both dimensions differ, a uniform scale is chosen. If the layer is larger both
        // ways, or smaller both ways, the smaller of the two ratios is used (540x960 in 1080x1920
        // gives min(2, 2) = 2). If it is larger in only one dimension, that dimension's ratio is
        // used. When either dimension is equal, the scale stays 1.
        if (originalWidth != curWidth && originalHeight != curHeight) {
            if (originalWidth >= curWidth && originalHeight >= curHeight) {
                float currentScale = Math.min((float) originalWidth / curWidth, (float) originalHeight / curHeight);
                scaleX = currentScale;
                scaleY = currentScale;
            }
            else if (originalWidth > curWidth || originalHeight > curHeight) {
                if (originalWidth <= curWidth) {
                    scaleX = (float) originalHeight / curHeight;
                    scaleY = (float) originalHeight / curHeight;
                }
                else {
                    scaleX = (float) originalWidth / curWidth;
                    scaleY = (float) originalWidth / curWidth;
                }
            }
            else {
                float currentScale = Math.min((float) originalWidth / curWidth, (float) originalHeight / curHeight);
                scaleX = currentScale;
                scaleY = currentScale;
            }
            canvasWrapper.scale(scaleX, scaleY, (float) width / 2.0f, (float) height / 2.0f);
        }
        else {
            canvasWrapper.scale(scaleX, scaleY, (float) originalWidth / 2, (float) originalHeight / 2);
        }

        // 插值
        RouteState routeState = interpolateSnapshot();
        drawRoute(canvasWrapper, routeState);

        if (showArrows) {
            drawLabels(canvasWrapper);
        }

        drawCar(canvasWrapper, routeState);

        canvasWrapper.restore();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ROTATION_VECTOR)
            return;

        // orientation[0] is the azimuth in radians in (-pi, pi]; negative degrees are shifted into
        // [0, 360), e.g. -90 becomes 270.
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientation);

        float azimuth = (float) Math.toDegrees(orientation[0]);
        if (azimuth < 0) {
            azimuth += 360;
        }
        setHeading(azimuth);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void setEraseEffect(IBackgroundDrawLayer.EraseEffect eraseEffect) {
        this.eraseEffect = eraseEffect;
    }

    /**
     * Draws the route in up to two paths: the passed part in passedColor, only for
     * ALREADY_PASSED_CHANGE_COLOR, and the remaining part in routeColor starting at the car. Icons
     * are drawn over both. With NONE, the car position is ignored and the whole route is drawn
     * from point 0.
     */
    private void drawRoute(BackgroundMapView.CanvasWrapper canvas, RouteState routeState) {
        if (routeInfo == null)
            return;
        ArrayList<LatLng> allPoints = routeInfo.getRoutePoints();
        if (allPoints == null || allPoints.isEmpty())
            return;
        int pointCount = allPoints.size();
        if (pointCount < 2)
            return;

        routePaint.setStrokeWidth(lineWidth);
        // 快照信息
        RouteHit hit = computeVehicleHead(routeState);
        // With no erase effect, clearing the hit makes segIndex 0, so neither the passed path nor
        // a split at the car is drawn.
        if (eraseEffect == IBackgroundDrawLayer.EraseEffect.NONE) {
            hit = null;
        }

        int hitSegIndex = 0;
        Point hitXY = null;
        if (hit != null) {
            hitSegIndex = hit.index;
            hitXY = new Point(hit.x, hit.y);
        }
        // hit.index comes from the route source point index, clamped to the point count. Points
        // 0..segIndex-1 lie behind the car.
        int segIndex = Math.min(hitSegIndex, pointCount);

        // For example, index 5 draws p0..p4 and then the car position in passedColor. Any other
        // non-NONE effect skips this path, so the passed stretch is left undrawn.
        if (segIndex > 0 && eraseEffect == IBackgroundDrawLayer.EraseEffect.ALREADY_PASSED_CHANGE_COLOR) {
            routePath.reset();
            // 画走过的路
            toPixel(allPoints.get(0), tmpPoint);
            routePath.moveTo(tmpPoint.x, tmpPoint.y);
            for (int i = 1; i < segIndex; i++) {
                toPixel(allPoints.get(i), tmpPoint);
                routePath.lineTo(tmpPoint.x, tmpPoint.y);
            }
            // 最后一个点
            if (hitXY != null)
                routePath.lineTo(hitXY.x, hitXY.y);
            routePaint.setColor(passedColor);
            canvas.drawPath(routePath, routePaint);
        }

        // Without a hit, segIndex is 0 and the remaining path starts at p0. With a hit, it starts
        // at the car and continues from the current snapshot's point index, e.g. index 5 continues
        // with p5..end.
        int remainSegIndex = Math.max(0, segIndex - 1);
        routePath.reset();
        if (hitXY != null) {
            // 从车辆位置开始画剩余路线
            routePath.moveTo(hitXY.x, hitXY.y);
            remainSegIndex = Math.max(0, currSnapshot.routeSource.getPointIndex() - 1);
        }
        else {
            toPixel(allPoints.get(remainSegIndex), tmpPoint);
            routePath.moveTo(tmpPoint.x, tmpPoint.y);
        }

        for (int i = remainSegIndex + 1; i < pointCount; i++) {
            toPixel(allPoints.get(i), tmpPoint);
            routePath.lineTo(tmpPoint.x, tmpPoint.y);
        }

        // 设置颜色，画未走过的路为 蓝色 或者使用自定义颜色
        routePaint.setColor(routeColor);
        canvas.drawPath(routePath, routePaint);
        if (showIcons) {
            synchronized (startLock) {
                // 画起始点图标
                Bitmap tmpIcon = startIcon;
                if (tmpIcon != null && !tmpIcon.isRecycled()) {
                    toPixel(allPoints.get(0), tmpPoint);

                    float w = tmpIcon.getWidth();
                    float h = tmpIcon.getHeight();

                    // The icon is centred horizontally with its bottom edge on the point, so its
                    // lower tip marks the route start.
                    canvas.drawBitmap(tmpIcon, tmpPoint.x - w / 2.0f, tmpPoint.y - h, bitmapPaint);
                }
            }

            synchronized (endLock) {
                // 画终点
                Bitmap endIconTemp = this.endIcon;
                // 图标往上移动
                if (endIconTemp != null && !endIconTemp.isRecycled()) {
                    // The last route point is kept in endPoint, and the end icon is anchored the
                    // same way as the start icon.
                    endPoint = allPoints.get(pointCount - 1);
                    toPixel(endPoint, tmpPoint);

                    float w = endIconTemp.getWidth();
                    float h = endIconTemp.getHeight();
                    canvas.drawBitmap(endIconTemp, tmpPoint.x - w / 2.0f, tmpPoint.y - h, bitmapPaint);
                }
            }
        }

    }

    /**
     * Draws the car centred on the interpolated screen position, rotated to its heading relative
     * to the map. The compass bitmap is centred on the same spot and counter-rotated by the map
     * rotation.
     */
    private void drawCar(BackgroundMapView.CanvasWrapper canvas, RouteState routeState) {
        RouteSnapshot routeSnapshot = currSnapshot;
        if (routeSnapshot == null)
            return;
        Bitmap carIconTmp = carIcon;
        if (carIconTmp == null || carIconTmp.isRecycled())
            return;

        MapController mapController = this.mapController;
        if (mapController == null)
            return;

        MapStatus mapStatus = mapController.getMapStatus();
        if (mapStatus == null)
            return;

        if (routeState == null)
            return;

        List<Float> xys = routeState.points;
        if (xys == null || xys.size() != 2)
            return;

        float x = xys.get(0);
        float y = xys.get(1);


        float angle;
        if (this.useSensorHeading) {
            // Subtracting the map rotation turns a world heading into a screen angle, e.g. heading
            // 90 on a map rotated 30 draws the car at 60 degrees.
            angle = (float) (heading - mapStatus.rotation);
        }
        else {
            RouteSpan routeSpan = routeSnapshot.routeSpan;
            angle = routeSpan.getDirection() - mapStatus.rotation;
        }
        canvas.save();
        canvas.rotate(angle, x, y);

        // The field is read again under the lock because carIcon may have been replaced or
        // recycled since the unlocked check above.
        synchronized (carLock) {
            if (carIcon != null && !carIcon.isRecycled()) {
                canvas.drawBitmap(carIcon, x - carIcon.getWidth() / 2f, y - carIcon.getHeight() / 2f, bitmapPaint);
            }
        }
        canvas.restore();


        if (compassBitmap != null) {
            canvas.save();
            canvas.rotate(-mapStatus.rotation, x, y);
            canvas.drawBitmap(compassBitmap, x - compassBitmap.getWidth() / 2f, y - compassBitmap.getHeight() / 2f, bitmapPaint);
            canvas.restore();
        }


    }

    /**
     * Places up to three copies of each road name along its segment, spread evenly by projected
     * pixel length. A copy is skipped when it falls on the last point, sits on a sub-segment
     * shorter than a quarter of the label width, or overlaps a label already placed this frame.
     */
    private void drawLabels(BackgroundMapView.CanvasWrapper canvas) {
        if (routeInfo == null)
            return;
        List<RoadSegment> segs = routeInfo.getRoadSegments();
        if (segs == null || segs.isEmpty())
            return;

        labelRects.clear();

        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);

        for (RoadSegment seg : segs) {
            String text = seg.getRoadName();
            if (text == null || text.isEmpty())
                continue;
            List<LatLng> segmentPoints = seg.getPoints();
            if (segmentPoints == null || segmentPoints.size() < 2)
                continue;

            int segmentLength = calcRouteLength(segmentPoints);
            if (segmentLength <= 0)
                continue;

            int labelWidth = (int) textPaint.measureText(text);
            // One copy per 2.8 label widths of road, clamped to 1..3. For example, length 1000 and
            // label width 100 give 1000 / 280 = 3 copies, step 1000 / 4 = 250, and targets 250,
            // 500 and 750.
            int maxLabels = Math.max(1, segmentLength / (int) (labelWidth * 2.8f));
            maxLabels = Math.min(3, maxLabels);

            int step = segmentLength / (maxLabels + 1);
            for (int labelIdx = 0; labelIdx < maxLabels; labelIdx++) {
                int targetLength = step * (labelIdx + 1);
                int segIndex = findIndexAtDistance(segmentPoints, targetLength);
                if (segIndex < 0 || segIndex >= segmentPoints.size() - 1)
                    continue;

                LatLng start = segmentPoints.get(segIndex);
                LatLng end = segmentPoints.get(segIndex + 1);

                toPixel(start, tmpPoint);
                int startX = tmpPoint.x;
                int startY = tmpPoint.y;
                toPixel(end, tmpPoint);
                int endX = tmpPoint.x;
                int endY = tmpPoint.y;

                int dx = endX - startX;
                int dy = endY - startY;
                double pixelLength = Math.sqrt(dx * dx + dy * dy);
                // labelWidth / 4 is integer division, so a 10-pixel label gives 2.
                if (pixelLength < labelWidth / 4)
                    continue;

                // Sums the truncated pixel lengths of the sub-segments before segIndex, the same
                // way findIndexAtDistance does, so targetLength - accumulated is the offset into
                // this sub-segment.
                int accumulated = 0;
                for (int i = 0; i < segIndex; i++) {
                    LatLng tempA = segmentPoints.get(i);
                    LatLng tempB = segmentPoints.get(i + 1);

                    toPixel(tempA, tmpPoint);
                    int ax = tmpPoint.x;
                    int ay = tmpPoint.y;
                    toPixel(tempB, tmpPoint);
                    int bx = tmpPoint.x;
                    int by = tmpPoint.y;

                    int subDx = bx - ax;
                    int subDy = by - ay;
                    accumulated += (int) Math.sqrt(subDx * subDx + subDy * subDy);
                }

                int localPos = targetLength - accumulated;
                // An offset outside the sub-segment falls back to its midpoint.
                if (localPos < 0 || localPos > pixelLength) {
                    localPos = (int) (pixelLength / 2.0);
                }

                double ratio = Math.max(0, Math.min(1, localPos / pixelLength));
                int mx = (int) (startX + dx * ratio);
                int my = (int) (startY + dy * ratio);

                // The orientation is picked by the dominant axis of the sub-segment. The collision
                // box is computed unrotated around the label centre.
                boolean isVertical = Math.abs(dy) > Math.abs(dx);
                RectF bbox = isVertical ? verticalTextRect(mx, my, text, textPaint) : horizontalTextRect(mx, my, text, textPaint);
                if (overlapsAny(bbox, labelRects))
                    continue;
                labelRects.add(bbox);

                canvas.save();
                canvas.translate(mx, my);
                if (isVertical) {
                    // Vertical labels stack their characters. The flip keeps them from reading
                    // upside down: dy>0, dx=0 gives 90+90=180, which flips to 360, while dy<0
                    // gives -90+90=0, so both stay unrotated.
                    float angle = (float) Math.toDegrees(Math.atan2(dy, dx)) + 90;
                    if (angle > 90 && angle < 270) {
                        angle += 180;
                    }
                    canvas.rotate(angle);
                    drawVerticalText(canvas, text);
                }
                else {
                    float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                    // Leftward segments are turned by 180 so the text reads left to right, e.g.
                    // dx=-10, dy=0 gives 180+180=360.
                    if (dx < 0) {
                        angle += 180;
                    }
                    canvas.rotate(angle);
                    drawHorizontalText(canvas, text);
                }
                canvas.restore();
            }
        }
    }

    /**
     * Returns the car's screen point together with the snapshot it belongs to. The car moves
     * linearly from prev to curr over the time that separated their arrival, counted from when
     * curr arrived. For example, prev at t=1000 at (100,200), curr at t=2000 at (200,200), and now
     * t=1500 give x=150. Once that time has passed, or without a usable prev, it returns curr's
     * own position.
     */
    private RouteState interpolateSnapshot() {
        RouteSnapshot curr = this.currSnapshot;
        if (curr == null)
            return null;
        // Projection is redone every frame because the map may have moved since the snapshot was
        // taken.
        curr.projectToScreen();
        List<Float> center = new ArrayList<>(2);
        RouteSnapshot prev = this.prevSnapshot;
        if (prev == null) {
            center.add((float) curr.screenX);
            center.add((float) curr.screenY);
            return new RouteState(center, curr);
        }
        long deltaTime = curr.timestamp - prev.timestamp;
        if (deltaTime <= 0) {
            center.add((float) curr.screenX);
            center.add((float) curr.screenY);
            return new RouteState(center, curr);
        }

        long elapsed = System.currentTimeMillis() - curr.timestamp;
        if (elapsed >= deltaTime) {
            center.add((float) curr.screenX);
            center.add((float) curr.screenY);
            return new RouteState(center, curr);
        }
        prev.projectToScreen();
        float x = prev.screenX + ((curr.screenX - prev.screenX) * elapsed) / (float) deltaTime;
        float y = prev.screenY + ((curr.screenY - prev.screenY) * elapsed) / (float) deltaTime;
        center.add(x);
        center.add(y);
        // While still between the two, the state carries prev, so the route split follows the
        // snapshot the car is leaving.
        return new RouteState(center, prev);
    }


    /**
     * Sums the truncated pixel distances between consecutive points at the current projection; a
     * single point gives 0.
     */
    private int calcRouteLength(List<LatLng> points) {
        if (points == null || points.isEmpty())
            return 0;
        int length = 0;
        for (int i = 0; i < points.size(); i++) {
            if (i + 1 >= points.size())
                break;
            LatLng p1 = points.get(i);
            LatLng p2 = points.get(i + 1);
            toPixel(p1, this.tmpPoint);
            int x1 = tmpPoint.x;
            int y1 = tmpPoint.y;

            toPixel(p2, this.tmpPoint);
            int x2 = tmpPoint.x;
            int y2 = tmpPoint.y;

            int dx = x2 - x1;
            int dy = y2 - y1;
            length += (int) Math.sqrt(dx * dx + dy * dy);
        }
        return length;
    }

    // 根据距离找到对应的点索引
    private int findIndexAtDistance(List<LatLng> points, int targetDist) {
        // Returns the index of the first sub-segment whose end reaches targetDist. For example,
        // sub-segment lengths 100, 100, 100 and target 150 give 1. A target past the end returns
        // the last point index, which drawLabels skips.
        if (points == null || points.isEmpty() || targetDist <= 0)
            return 0;
        int accumulated = 0;
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng p1 = points.get(i);
            LatLng p2 = points.get(i + 1);

            toPixel(p1, this.tmpPoint);
            int x1 = this.tmpPoint.x;
            int y1 = this.tmpPoint.y;
            toPixel(p2, this.tmpPoint);
            int x2 = this.tmpPoint.x;
            int y2 = this.tmpPoint.y;

            int dx = x2 - x1;
            int dy = y2 - y1;
            int segmentLength = (int) Math.sqrt(dx * dx + dy * dy);
            accumulated += segmentLength;

            if (accumulated >= targetDist) {
                return i;
            }
        }
        return points.size() - 1;
    }


    /**
     * Box from the measured text bounds, centred on (cx, cy).
     */
    private RectF horizontalTextRect(float cx, float cy, String text, Paint paint) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);

        float w = bounds.width();
        float h = bounds.height();
        float halfW = w / 2f;
        float halfH = h / 2f;

        return new RectF(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
    }

    /**
     * Estimates the box of stacked characters: full line height per character, and a width of 1.2
     * line heights, since halfW is 0.6 of one. This box is taller than what drawVerticalText
     * draws, since it spaces characters at 0.75 of that height.
     */
    private RectF verticalTextRect(float cx, float cy, String text, Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float charHeight = fm.bottom - fm.top;
        float totalHeight = charHeight * text.length();
        float estimatedWidth = charHeight * 0.6f;

        float halfW = estimatedWidth;
        float halfH = totalHeight / 2f;

        return new RectF(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
    }

    /**
     * Draws the text twice at the origin: first a white stroke of 15% of textSize (5.25 at size
     * 35) as a halo, then the filled, fake-bold text in textColor on top. The paint is left in
     * fill mode afterwards.
     */
    private void drawHorizontalText(BackgroundMapView.CanvasWrapper canvas, String text) {
        // outline
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(textSize * 0.15f);
        textPaint.setColor(Color.WHITE);
        textPaint.setFakeBoldText(false);

        canvas.drawText(text, 0, 0, textPaint);

        // inner text
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setFakeBoldText(true);

        canvas.drawText(text, 0, 0, textPaint);
    }

    private void drawVerticalText(BackgroundMapView.CanvasWrapper canvas, String text) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float height = (fm.bottom - fm.top) * 0.75f;
        int len = text.length();

        // center vertically
        float startY = -(len - 1) * height / 2f;

        for (int i = 0; i < len; i++) {
            String ch = text.substring(i, i + 1);

            float y = startY + i * height;

            // outline

            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setStrokeWidth(textSize * 0.15f);
            textPaint.setColor(Color.WHITE);
            textPaint.setFakeBoldText(false);

            canvas.drawText(ch, 0, y, textPaint);

            // inner
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setColor(textColor);
            textPaint.setFakeBoldText(true);

            canvas.drawText(ch, 0, y, textPaint);
        }
    }

    /**
     * RectF.intersects needs a strictly positive overlap, so boxes that only share an edge do not
     * count as overlapping.
     */
    private boolean overlapsAny(RectF bbox, List<RectF> others) {
        for (RectF other : others) {
            if (RectF.intersects(bbox, other)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finds where the car sits on the route for drawRoute. While the current or the state's source
     * uses an alternate position, it falls back to lastHit and that snapshot's own projected
     * point, and returns null if there is none yet. A snapshot whose stored first point differs
     * from the current route's first point is rejected.
     */
    private RouteHit computeVehicleHead(RouteState routeState) {
        if (routeState == null)
            return null;

        List<Float> center = routeState.points;
        RouteSnapshot curr = routeState.snapshot;
        if (center == null || curr == null)
            return null;
        RouteHit hit = null;
        // 使用备用位置时沿用上次命中的快照
        if (curr.routeSource.useAlternatePosition()
                || (currSnapshot != null && currSnapshot.routeSource.useAlternatePosition())) {
            RouteSnapshot tempSnapshot = lastHit;
            curr = tempSnapshot;
            if (tempSnapshot != null) {
                tempSnapshot.projectToScreen();
                center = new ArrayList<>(2);
                center.add((float) tempSnapshot.screenX);
                center.add((float) tempSnapshot.screenY);
            }
        }

        if (curr == null)
            return null;
        if (!curr.matchesLocation(routeInfo))
            return null;
        // Only a snapshot that matched the current route becomes the fallback for later
        // alternate-position frames.
        lastHit = curr;
        hit = new RouteHit(curr.routeSource.getPointIndex(), center.get(0), center.get(1));

        return hit;
    }

    /**
     * Pairs the car's screen point, stored as a two-element list x then y, with the snapshot used
     * for route matching.
     */
    private static class RouteState {
        private final List<Float> points;
        private final RouteSnapshot snapshot;

        public RouteState(List<Float> points, RouteSnapshot snapshot) {
            this.points = points;
            this.snapshot = snapshot;
        }
    }

    /**
     * Inner class so projectToScreen can use the layer's projection and scratch point.
     */
    private class RouteSnapshot {
        private final RouteSource routeSource;
        private final RouteSpan routeSpan;
        /**
         * Coordinates of the route's first point at creation time, used by matchesLocation to tell
         * whether this snapshot belongs to the route currently shown; 0,0 when the route had no
         * points.
         */
        private final double longitude;
        private final double latitude;
        private final long timestamp;
        /**
         * -1 until projectToScreen runs, and refreshed on every call.
         */
        private int screenX = -1;
        private int screenY = -1;

        public RouteSnapshot(RouteSource routeSource, RouteSpan routeSpan, RouteInfo routeInfo) {
            this.routeSource = routeSource;
            this.routeSpan = routeSpan;
            LatLng point = null;
            ArrayList<LatLng> points;
            if (routeInfo != null && (points = routeInfo.getRoutePoints()) != null && !points.isEmpty()) {
                point = points.get(0);
            }
            if (point != null) {
                this.longitude = point.longitude;
                this.latitude = point.latitude;
            }
            else {
                this.longitude = this.latitude = 0;
            }
            timestamp = System.currentTimeMillis();
        }

        public void projectToScreen() {
            if (routeSource.useAlternatePosition()) {
                // Source coordinates are truncated to int before projection.
                toPixel((int) routeSource.getAlternateX(), (int) routeSource.getAlternateY(), tmpPoint);
            }
            else {
                toPixel((int) routeSource.getX(), (int) routeSource.getY(), tmpPoint);
            }
            screenX = tmpPoint.x;
            screenY = tmpPoint.y;
        }

        public boolean matchesLocation(RouteInfo routeInfo) {
            if (routeInfo == null)
                return false;

            ArrayList<LatLng> points = routeInfo.getRoutePoints();
            if (points == null || points.isEmpty())
                return false;

            LatLng locationPoint = points.get(0);
            // Exact double comparison: any change of the first route point makes older snapshots
            // stop matching.
            return locationPoint.latitude == this.latitude && locationPoint.longitude == this.longitude;
        }
    }

    /**
     * Route point index of the car and its screen position, consumed by drawRoute.
     */
    private static class RouteHit {
        private final int index;
        private final float x;
        private final float y;

        public RouteHit(int index, float x, float y) {
            this.index = index;
            this.x = x;
            this.y = y;
        }
    }


}
