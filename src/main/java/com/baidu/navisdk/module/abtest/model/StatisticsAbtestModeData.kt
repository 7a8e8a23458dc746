/*
 * Supplies a fixed model name and id to AbtestModelData, and does nothing with any bundle passed
 * to onBundle.
 */
package com.baidu.navisdk.module.abtest.model

import android.os.Bundle
import com.baidu.navisdk.module.statistics.abtest.StatisticsAbtestContext

class StatisticsAbtestModeData(mContext: StatisticsAbtestContext) : AbtestModelData(mContext) {

    override fun modelName(): String {
        return "Statistics-ABJModeData"
    }

    override fun modelId(): Int {
        return 17
    }

    override fun onBundle(bundle: Bundle?) {
    }
}
