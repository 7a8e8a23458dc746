/*
 * Restricts the logic function base type to page logic contexts.
 */
package com.baidu.navisdk.pageframe.logic

import com.baidu.navisdk.logicframe.LogicFunc

abstract class BNLogicFunc<C : PageLogicContext>(context: C) : LogicFunc<C>(context)
