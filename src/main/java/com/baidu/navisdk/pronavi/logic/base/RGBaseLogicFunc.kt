/*
 * Gives route guide logic funcs a BaseLogicContext type bound.
 */
package com.baidu.navisdk.pronavi.logic.base

import com.baidu.navisdk.pageframe.logic.BNLogicFunc

abstract class RGBaseLogicFunc<C : BaseLogicContext>(context: C) : BNLogicFunc<C>(context)
