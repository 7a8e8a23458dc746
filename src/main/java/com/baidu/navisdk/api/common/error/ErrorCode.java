package com.baidu.navisdk.api.common.error;

/**
 * An outcome that callbacks report: a number and a readable message.
 */
public interface ErrorCode {
    int getCode();

    String getMessage();
}
