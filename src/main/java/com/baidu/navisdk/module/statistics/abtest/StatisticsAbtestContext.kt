package com.baidu.navisdk.module.statistics.abtest

/**
 * The statistics side of the A/B tests, handed to the test models.
 */
class StatisticsAbtestContext
