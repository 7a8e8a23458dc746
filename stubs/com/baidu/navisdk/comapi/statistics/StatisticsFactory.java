// Stand-in for the factory of engine statistics configurations.
package com.baidu.navisdk.comapi.statistics;

public final class StatisticsFactory {

    private StatisticsFactory() {
    }

    public static StatisticsConfig createConfig() {
        return new StatisticsConfig();
    }
}
