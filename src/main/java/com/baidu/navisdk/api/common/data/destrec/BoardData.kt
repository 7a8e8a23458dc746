package com.baidu.navisdk.api.common.data.destrec

/**
 * 板块的语义数据 (from its JSON): uids, explanations, the expression and reason texts and a jump.
 */
class BoardData {
    var recUid: String? = null
    var curUid: String? = null
    val destExplain = ArrayList<String>()
    @JvmField
    val tags = ArrayList<String>()
    var destExpr: ExprData? = null
    var destReason: ExprData? = null
    var destReason2: ExprData? = null
    var destReason3: ExprData? = null
    var recReason: ExprData? = null
    var recContent: ExprData? = null
    var jumpInfo: DestRecJumpInfo? = null

    override fun toString(): String {
        return "BoardData(recUid=$recUid, curUid=$curUid, destExplain=$destExplain, destExpr=$destExpr)"
    }
}
