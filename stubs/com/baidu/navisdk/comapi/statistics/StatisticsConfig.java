// Stand-in for the configuration of an engine statistics item (where its values are reported).
package com.baidu.navisdk.comapi.statistics;

public class StatisticsConfig {
}
