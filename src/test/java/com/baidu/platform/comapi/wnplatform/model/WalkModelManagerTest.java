package com.baidu.platform.comapi.wnplatform.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.baidu.entity.pb.IndoorNavi;
import com.baidu.entity.pb.WalkPlan;
import com.baidu.platform.comapi.search.result.MessageSearchResult;
import com.baidu.platform.comjni.tools.ProtobufUtils;
import com.google.protobuf.micro.MessageMicro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WalkModelManagerTest {

    @Test
    public void loadsARouteWithTotalsFromItsPlanAndItsRoadInfo() throws Exception {
        WalkPlan plan = new WalkPlan()
                .addRoutes(new WalkPlan.Routes()
                        .addLegs(new WalkPlan.Routes.Legs().setDistance(300).setDuration(60))
                        .addLegs(new WalkPlan.Routes.Legs().setDistance(200).setDuration(40)))
                .addIndoorNavis(new IndoorNavi().addRoutes(new IndoorNavi.Routes()
                        .addLegs(new IndoorNavi.Routes.Legs().setDistance(50).setDuration(30))));
        MessageMicro decoded = ProtobufUtils.getMessageLite("WalkPlan", plan.toByteArray());
        WalkModelManager models = new WalkModelManager();
        assertTrue(models.applyPlan(new MessageSearchResult(Collections.singletonList(decoded))));

        Bundle route = new Bundle();
        route.putDoubleArray("ptShapeX", new double[]{120.0, 120.0, 120.001, 120.0});
        route.putDoubleArray("ptShapeY", new double[]{30.0, 30.0, 30.001, 30.0});
        models.loadRoute(route, 0);
        assertEquals(550, models.getRouteModel().getTotalDistance());
        assertEquals(130, models.getRouteModel().getTotalTime());
        assertEquals(4, models.getRouteModel().getShapePoints().size());
        assertEquals(120.001, models.getRouteModel().getShapePoints().get(2).longitude, 1e-9);

        Bundle first = road("Riverside Road", new double[]{120.0, 120.001}, new double[]{30.0, 30.0});
        Bundle second = road("Bridge Street", new double[]{120.001, 120.002, 120.003}, new double[]{30.0, 30.001, 30.002});
        models.loadRoadInfo(new Bundle[][]{{first, second}});
        RoadInfoModel roads = models.getRoadInfoModel();
        assertEquals(2, roads.getSegments().size());
        assertEquals("Bridge Street", roads.getSegments().get(1).getRoadName());
        assertEquals(5, roads.getAllPoints().size());
        assertEquals(30.002, roads.getAllPoints().get(4).latitude, 1e-9);
    }

    private static Bundle road(String name, double[] xs, double[] ys) {
        Bundle bundle = new Bundle();
        bundle.putString("roadName", name);
        bundle.putDoubleArray("pointsX", xs);
        bundle.putDoubleArray("pointsY", ys);
        return bundle;
    }
}
