package com.baidu.navisdk.impl.yellowtip.data;

import com.baidu.entity.pb.yellow_tips_t;

/**
 * The yellow tips of one tip type on a route, on the route and off it, before they become a tab.
 */
public class YellowTipBucket {

    private final int tipsType;
    private yellow_tips_t onRouteTips;
    private yellow_tips_t offRouteTips;

    public YellowTipBucket(int tipsType) {
        this.tipsType = tipsType;
    }

    public int getTipsType() { return tipsType; }
    public yellow_tips_t getOnRouteTips() { return onRouteTips; }
    public void setOnRouteTips(yellow_tips_t onRouteTips) { this.onRouteTips = onRouteTips; }
    public yellow_tips_t getOffRouteTips() { return offRouteTips; }
    public void setOffRouteTips(yellow_tips_t offRouteTips) { this.offRouteTips = offRouteTips; }
}
