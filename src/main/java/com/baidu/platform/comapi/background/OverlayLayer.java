/*
 * An abstract base for overlays on the background map. refresh() copies the walk-navigation route
 * into routeInfo, and bindController() supplies the controller. The toPixel methods read that
 * controller's current map status on every call. onSizeChanged records the layer's size for
 * subclasses, which do the drawing.
 */
package com.baidu.platform.comapi.background;

import android.content.Context;
import android.graphics.RectF;

import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.background.route.RouteInfo;
import com.baidu.platform.comapi.basestruct.Point;
import com.baidu.platform.comapi.map.MapController;
import com.baidu.platform.comapi.map.MapStatus;
import com.baidu.platform.comapi.walknavi.WalkNavigator;
import com.baidu.platform.comapi.wnplatform.model.WalkModelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台地图上的导航覆盖图层：持有当前路线，并把坐标投影到地图窗口的像素。
 * The map's centre is in spherical Mercator metres, and at level L one pixel spans 2^(18 - L)
 * metres; pixels are relative to the map window (winRound), y growing downwards, turned by the
 * map's rotation about the window's centre.
 */
public abstract class OverlayLayer extends OrderedLayer implements ControllerBindable {
    /**
     * The same radius is used in both Mercator directions, so toLatLng inverts the projection
     * inside toPixel(LatLng).
     */
    private static final double EARTH_RADIUS = 6378137.0;

    protected final Context context;
    /**
     * refresh() replaces the whole RouteInfo at once, so a reader sees either the old route or the
     * new one, never a mix.
     */
    protected volatile RouteInfo routeInfo;
    protected volatile MapController mapController;
    protected int width;
    protected int height;
    // 本帧已放置的标注矩形
    protected List<RectF> labelRects = new ArrayList<>();

    public OverlayLayer(Context context, int order) {
        super(order);
        this.context = context;
    }

    @Override
    public void bindController(MapController controller) {
        this.mapController = controller;
    }

    /**
     * 从导航模型重新读取路线和路名路段
     */
    public void refresh() {
        WalkModelManager models = WalkNavigator.getInstance().getModelManager();
        // The model's lists are copied, so later changes to the model do not alter this snapshot
        // until the next refresh.
        routeInfo = new RouteInfo(new ArrayList<>(models.getRouteModel().getShapePoints()),
                new ArrayList<>(models.getRoadInfoModel().getSegments()));
    }

    /**
     * gps数据发生改变：路线可能已重算，重新读取
     */
    public void notifyGpsChange() {
        refresh();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onUpdated() {
    }

    @Override
    public void onSizeChanged(int newW, int newH) {
        width = newW;
        height = newH;
    }

    /**
     * 经纬度转为地图窗口像素
     */
    protected void toPixel(LatLng latLng, Point out) {
        // Longitude 0 and latitude 0 give Mercator (0, 0); y grows without bound toward ±90°
        // latitude.
        double x = EARTH_RADIUS * Math.toRadians(latLng.longitude);
        double y = EARTH_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latLng.latitude) / 2));
        toPixel(x, y, out);
    }

    /**
     * 墨卡托坐标转为经纬度
     */
    protected LatLng toLatLng(double x, double y) {
        double latitude = Math.toDegrees(2 * Math.atan(Math.exp(y / EARTH_RADIUS)) - Math.PI / 2);
        return new LatLng(latitude, Math.toDegrees(x / EARTH_RADIUS));
    }

    /**
     * 墨卡托坐标转为地图窗口像素
     */
    protected void toPixel(int x, int y, Point out) {
        // Integer Mercator coordinates are widened and take the same path as the double overload.
        toPixel((double) x, (double) y, out);
    }

    private void toPixel(double x, double y, Point out) {
        // The controller is read once, so a controller bound during this call cannot mix two map
        // states.
        MapController controller = mapController;
        MapStatus status = controller == null ? null : controller.getMapStatus();
        // Without a controller or map status, every point lands at the window's top-left corner
        // (0, 0).
        if (status == null) {
            out.x = 0;
            out.y = 0;
            return;
        }
        // Level 18 gives 1 metre per pixel, and level 16 gives 4.
        double metersPerPixel = Math.pow(2, 18 - status.level);
        // The centre comes from winRound's size, not its offset: left 0 and right 1080 give 540.
        double centerX = (status.winRound.right - status.winRound.left) / 2.0;
        double centerY = (status.winRound.bottom - status.winRound.top) / 2.0;
        double dx = (x - status.centerPtX) / metersPerPixel;
        double dy = -(y - status.centerPtY) / metersPerPixel;
        double angle = Math.toRadians(status.rotation);
        // For example, with rotation 0 at level 16, a point 400 m east of the centre gives dx =
        // 100, so x = 540 + 100 = 640 and y stays at centreY; results are rounded to the nearest
        // pixel.
        out.x = (int) Math.round(centerX + dx * Math.cos(angle) - dy * Math.sin(angle));
        out.y = (int) Math.round(centerY + dx * Math.sin(angle) + dy * Math.cos(angle));
    }
}
