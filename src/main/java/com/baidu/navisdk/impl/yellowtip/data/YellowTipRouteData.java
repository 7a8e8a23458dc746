package com.baidu.navisdk.impl.yellowtip.data;

import com.baidu.navisdk.api.yellowtip.data.YellowTipTab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The yellow tips of one route (by its md5): the buckets by tip type while they are read, and the
 * tabs built from them by tip type, in the order they were built.
 */
public class YellowTipRouteData {

    private String routeMd5;
    private final HashMap<Integer, YellowTipBucket> bucketMap = new HashMap<>();
    private final ArrayList<YellowTipBucket> buckets = new ArrayList<>();
    private final LinkedHashMap<Integer, YellowTipTab> tipTabMap = new LinkedHashMap<>();

    public String getRouteMd5() { return routeMd5; }
    public void setRouteMd5(String routeMd5) { this.routeMd5 = routeMd5; }
    public HashMap<Integer, YellowTipBucket> getBucketMap() { return bucketMap; }
    public ArrayList<YellowTipBucket> getBuckets() { return buckets; }
    public LinkedHashMap<Integer, YellowTipTab> getTipTabMap() { return tipTabMap; }
}
