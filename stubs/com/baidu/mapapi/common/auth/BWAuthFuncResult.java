// Stand-in for the bike/walk navigation SDK's BWAuthFuncResult (com.baidu.mapapi.common.auth),
// which is not served.
package com.baidu.mapapi.common.auth;

/** Whether one licensed function is active: 0 active, anything else not. */
public class BWAuthFuncResult {
    private final int funcType;
    private final int activeStatus;

    BWAuthFuncResult(int funcType, int activeStatus) {
        this.funcType = funcType;
        this.activeStatus = activeStatus;
    }

    /** 0 multi-instance navigation, 1 guidance output. */
    public int getFuncType() {
        return funcType;
    }

    public int getActiveStatus() {
        return activeStatus;
    }
}
