package com.baidu.navisdk.asr.query

/**
 * A guide's frequency rule: at most [maxCount] matches within [periodDays] days of the first
 * one, and at most [dailyMax] a day.
 */
class QueryConfig(val periodDays: Int, val maxCount: Int, val dailyMax: Int)
