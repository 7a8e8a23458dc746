/*
 * Maps turn-icon positions to drawable resource IDs in a single array, where a position in the
 * array is the only link to the matching engine icon name.
 */
package com.baidu.navisdk.api.commonresource.data

import com.baidu.navisdk.embed.R

/**
 * 转向图标的资源ID表，与引擎的转向图标名表 RouteGuideParams.gTurnIconName 一一对应
 */
object TurnIconParams {
    @JvmField
    val gTurnIconID = intArrayOf(
        R.drawable.nsdk_drawable_rg_ic_turn_back,
        R.drawable.nsdk_drawable_rg_ic_turn_branch_center,
        R.drawable.nsdk_drawable_rg_ic_turn_branch_left,
        R.drawable.nsdk_drawable_rg_ic_turn_branch_left_straight,
        R.drawable.nsdk_drawable_rg_ic_turn_branch_right,
        R.drawable.nsdk_drawable_rg_ic_turn_branch_right_straight,
        R.drawable.nsdk_drawable_rg_ic_turn_dest, R.drawable.nsdk_drawable_rg_ic_turn_front,
        R.drawable.nsdk_drawable_rg_ic_turn_front_2branch_left,
        R.drawable.nsdk_drawable_rg_ic_turn_front_2branch_right,
        R.drawable.nsdk_drawable_rg_ic_turn_front_3branch_left,
        R.drawable.nsdk_drawable_rg_ic_turn_front_3branch_middle,
        R.drawable.nsdk_drawable_rg_ic_turn_front_3branch_right,
        R.drawable.nsdk_drawable_rg_ic_turn_left,
        R.drawable.nsdk_drawable_rg_ic_turn_left_2branch_left,
        R.drawable.nsdk_drawable_rg_ic_turn_left_2branch_right,
        R.drawable.nsdk_drawable_rg_ic_turn_left_3branch_left,
        R.drawable.nsdk_drawable_rg_ic_turn_left_3branch_middle,
        R.drawable.nsdk_drawable_rg_ic_turn_left_3branch_right,
        R.drawable.nsdk_drawable_rg_ic_turn_left_back,
        R.drawable.nsdk_drawable_rg_ic_turn_left_front,
        R.drawable.nsdk_drawable_rg_ic_turn_left_side,
        R.drawable.nsdk_drawable_rg_ic_turn_left_side_ic,
        R.drawable.nsdk_drawable_rg_ic_turn_left_side_main,
        R.drawable.nsdk_drawable_rg_ic_turn_lf_2branch_left,
        R.drawable.nsdk_drawable_rg_ic_turn_lf_2branch_right,
        R.drawable.nsdk_drawable_rg_ic_turn_rf_2branch_left,
        R.drawable.nsdk_drawable_rg_ic_turn_rf_2branch_right,
        R.drawable.nsdk_drawable_rg_ic_turn_right,
        R.drawable.nsdk_drawable_rg_ic_turn_right_2branch_left,
        R.drawable.nsdk_drawable_rg_ic_turn_right_2branch_right,
        R.drawable.nsdk_drawable_rg_ic_turn_right_3branch_left,
        R.drawable.nsdk_drawable_rg_ic_turn_right_3branch_middle,
        R.drawable.nsdk_drawable_rg_ic_turn_right_3branch_right,
        R.drawable.nsdk_drawable_rg_ic_turn_right_back,
        R.drawable.nsdk_drawable_rg_ic_turn_right_front,
        R.drawable.nsdk_drawable_rg_ic_turn_right_side,
        R.drawable.nsdk_drawable_rg_ic_turn_right_side_ic,
        R.drawable.nsdk_drawable_rg_ic_turn_right_side_main,
        R.drawable.nsdk_drawable_rg_ic_turn_tollgate, R.drawable.nsdk_drawable_rg_ic_turn_via_1
    )
}
