package com.baidu.navisdk.api.common.error;

/**
 * An error with its numeric code and message.
 */
public interface ErrorCode {

    int getCode();

    String getMessage();
}
