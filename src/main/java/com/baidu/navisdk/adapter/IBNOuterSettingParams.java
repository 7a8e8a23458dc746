package com.baidu.navisdk.adapter;

/**
 * Settings a host makes on the embedded guidance map.
 */
public interface IBNOuterSettingParams {

    /** Icons around the car that a host may hide; Undefined hides none. */
    enum CarIconElementTypeEnum {
        Undefined(0);

        private final int type;

        CarIconElementTypeEnum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    /** Route images a host may replace with its own. */
    enum RouteDIYImageTypeEnum {
        ;

        private final int type;

        RouteDIYImageTypeEnum(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
