// Stand-in for the route-guidance engine's constant tables and guidance mode. The turn icon names
// are those this stand-in's guidance messages carry ("icon_name"), one per guide panel turn kind;
// the type keys and voice descriptions come with the engine, which is not here, so they are empty.
package com.baidu.navisdk.comapi.routeguide;

public final class RouteGuideParams {

    public static final String[] gTurnIconName = {
            "turn_back.png", "turn_branch_center.png", "turn_branch_left.png",
            "turn_branch_left_straight.png", "turn_branch_right.png",
            "turn_branch_right_straight.png", "turn_dest.png", "turn_front.png",
            "turn_front_2branch_left.png", "turn_front_2branch_right.png",
            "turn_front_3branch_left.png", "turn_front_3branch_middle.png",
            "turn_front_3branch_right.png", "turn_left.png", "turn_left_2branch_left.png",
            "turn_left_2branch_right.png", "turn_left_3branch_left.png",
            "turn_left_3branch_middle.png", "turn_left_3branch_right.png", "turn_left_back.png",
            "turn_left_front.png", "turn_left_side.png", "turn_left_side_ic.png",
            "turn_left_side_main.png", "turn_lf_2branch_left.png", "turn_lf_2branch_right.png",
            "turn_rf_2branch_left.png", "turn_rf_2branch_right.png", "turn_right.png",
            "turn_right_2branch_left.png", "turn_right_2branch_right.png",
            "turn_right_3branch_left.png", "turn_right_3branch_middle.png",
            "turn_right_3branch_right.png", "turn_right_back.png", "turn_right_front.png",
            "turn_right_side.png", "turn_right_side_ic.png", "turn_right_side_main.png",
            "turn_tollgate.png", "turn_via_1.png"
    };
    public static final String[] gTurnIconKeys = new String[0];
    public static final String[] gVoiceTurnTypeDesc = new String[0];

    private static int sRouteGuideMode;

    private RouteGuideParams() {
    }

    public static int getRouteGuideMode() {
        return sRouteGuideMode;
    }

    public static void setRouteGuideMode(int mode) {
        sRouteGuideMode = mode;
    }
}
