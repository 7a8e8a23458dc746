/*
 * Draws the background map's road network. setRoadData hands in a Bundle, which is read again on
 * every draw. onDraw fills the background colour, then strokes each road's polyline in the
 * RouteLayer style and labels it when names are shown. getRoadNameData tells callers which roads
 * still need names, and onDestroy drops the data.
 */
package com.baidu.platform.comapi.background;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;

import com.baidu.mapapi.offscreen.IBackgroundDrawLayer;
import com.baidu.platform.comapi.background.route.RouteLayer;

import java.util.ArrayList;

/**
 * 底图路网图层：先画背景色，再画底图给出的道路（"roads"，每条为窗口像素的"pointsX"/"pointsY"），
 * 显示路名时按"name"标注在道路中点。
 */
public class BaseRouteLayer extends RouteLayer {
    // 道路基础宽度（像素），乘以宽度缩放
    private static final float BASE_ROAD_WIDTH = 12f;

    private volatile Bundle roadData;
    private final Paint roadPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public BaseRouteLayer(Context context) {
        // Round caps and joins give wide strokes rounded ends and corners.
        roadPaint.setStyle(Paint.Style.STROKE);
        roadPaint.setStrokeCap(Paint.Cap.ROUND);
        roadPaint.setStrokeJoin(Paint.Join.ROUND);
        // Centre alignment puts the middle of the name on the road's middle point.
        namePaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 需要路名时返回待填充路名的道路数据，否则为null
     */
    public ArrayList<Bundle> getRoadNameData() {
        // The volatile field is read once, so a concurrent setRoadData cannot change the data
        // between the checks below.
        Bundle data = roadData;
        if (!showRoadName || data == null) {
            return null;
        }
        ArrayList<Bundle> roads = data.getParcelableArrayList("roads");
        // An empty list counts as no data, so callers get null rather than an empty list.
        return roads == null || roads.isEmpty() ? null : roads;
    }

    public void setRoadData(Bundle roadData) {
        this.roadData = roadData;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDraw(BackgroundMapView.CanvasWrapper canvas) {
        // The background is filled before the data check, so without data the layer still clears
        // to its colour.
        canvas.drawColor(backgroundColor);
        Bundle data = roadData;
        ArrayList<Bundle> roads = data == null ? null : data.<Bundle>getParcelableArrayList("roads");
        if (roads == null) {
            return;
        }
        roadPaint.setColor(routeColor);
        // For example, a scale of 1.5 gives strokes 18 px wide.
        roadPaint.setStrokeWidth(BASE_ROAD_WIDTH * routeWidthScale);
        namePaint.setColor(roadNameColor);
        namePaint.setTextSize(roadNameFontSize);
        for (Bundle road : roads) {
            float[] xs = road.getFloatArray("pointsX");
            float[] ys = road.getFloatArray("pointsY");
            // A road with missing arrays, fewer than two points or mismatched lengths is skipped,
            // and the other roads still draw.
            if (xs == null || ys == null || xs.length < 2 || xs.length != ys.length) {
                continue;
            }
            // One Path is reused for every road; reset clears the previous road's segments.
            path.reset();
            path.moveTo(xs[0], ys[0]);
            for (int i = 1; i < xs.length; i++) {
                path.lineTo(xs[i], ys[i]);
            }
            canvas.drawPath(path, roadPaint);
            String name = road.getString("name");
            if (showRoadName && name != null && !name.isEmpty()) {
                // Five points give index 2, the true middle; four points also give index 2, the
                // third point.
                int mid = xs.length / 2;
                canvas.drawText(name, xs[mid], ys[mid], namePaint);
            }
        }
    }

    @Override
    public void onDestroy() {
        roadData = null;
    }

    @Override
    public void onUpdated() {
    }

    @Override
    public void onSizeChanged(int newW, int newH) {
    }

    @Override
    public void setEraseEffect(IBackgroundDrawLayer.EraseEffect effect) {
    }
}
