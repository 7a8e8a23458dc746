// Stand-in for the bike/walk navigation SDK's BWAuthResult (com.baidu.mapapi.common.auth), which
// is not served.
package com.baidu.mapapi.common.auth;

import java.util.List;

/** Outcome of a licence check: 0 granted, anything else refused; and each function's state. */
public class BWAuthResult {
    private final int errorCode;
    private final List<BWAuthFuncResult> funcResults;

    BWAuthResult(int errorCode, List<BWAuthFuncResult> funcResults) {
        this.errorCode = errorCode;
        this.funcResults = funcResults;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<BWAuthFuncResult> getBWAuthFuncResults() {
        return funcResults;
    }

    @Override
    public String toString() {
        return "BWAuthResult{errorCode=" + errorCode + "}";
    }
}
