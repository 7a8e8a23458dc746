package com.baidu.navisdk.module.abtest.model

import android.os.Bundle
import com.baidu.navisdk.module.statistics.abtest.StatisticsAbtestContext

/**
 * One A/B test model: its name, its id, and what it takes from the test's bundle.
 */
abstract class AbtestModelData(protected val context: StatisticsAbtestContext) {

    abstract fun modelName(): String

    abstract fun modelId(): Int

    abstract fun onBundle(bundle: Bundle?)
}
