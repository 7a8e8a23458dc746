// Stand-in for the engine's trajectory source types.
package com.baidu.navisdk.comapi.trajectory;

public final class TrajectoryType {

    public static final int TRAJECTORY_FROM_TRAFFIC_LIGHT_CRUISE = 1;

    private TrajectoryType() {
    }
}
