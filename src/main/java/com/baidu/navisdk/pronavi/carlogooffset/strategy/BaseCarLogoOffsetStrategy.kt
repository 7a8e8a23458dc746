/*
 * Base for car logo offset strategies; each strategy's name is its runtime class's simple name.
 */
package com.baidu.navisdk.pronavi.carlogooffset.strategy

import com.baidu.navisdk.pronavi.carlogooffset.contract.CarLogoOffsetStrategy

internal abstract class BaseCarLogoOffsetStrategy : CarLogoOffsetStrategy {

    override fun getName(): String {
        return this::class.java.simpleName
    }
}
