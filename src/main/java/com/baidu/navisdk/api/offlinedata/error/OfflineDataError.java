/*
 * Error codes for offline data work, each pairing a numeric code with an English message exposed
 * through the ErrorCode interface. Codes run from 230001 to 230012, one per constant, with no
 * repeats.
 */
package com.baidu.navisdk.api.offlinedata.error;

import com.baidu.navisdk.api.common.error.ErrorCode;

/**
 * 离线数据包错误定义
 */
public enum OfflineDataError implements ErrorCode {

    /**
     * The string argument is the message getMessage returns, not the constant name.
     */
    ERROR_OFFLINE_DATA_NOT_FOUND_IN_USB(230001, "No offline data"),
    ERROR_OFFLINE_DATA_ENGINE_NOT_INIT(230002,"Data engine init fail"),
    ERROR_OFFLINE_DATA_CHECK_FORMAT_ERROR(230003,"Data format error, or data version error"),
    ERROR_OFFLINE_DATA_FILE_NOT_FOUND(230004,"File is not found"),
    ERROR_OFFLINE_DATA_INCOMPLETE(230005, "Offline data is imcomplete or damaged"),
    ERROR_OFFLINE_DATA_CHINA_INCOMPLETE(230006, "All cities can't be updated because the China basic data is damaged, please check whether the China data is complete"),
    ERROR_OFFLINE_DATA_CHINA_NOT_FOUND(230007, "China basic data is not found, please download from the official website"),
    ERROR_OFFLINE_DATA_LACK_OF_SPACE(230008, "Storage space is insufficient, please retry after cleaning up space"),
    ERROR_OFFLINE_DATA_UPDATE_REQUEST_FAIL(230009, "Data update request fail"),
    ERROR_OFFLINE_DATA_MD5_CHECK_FAIL(230010, "md5 check fail"),
    ERROR_OTHER_DATA_MANAGER_IS_WORKING(230011, "other data manager is working"),
    ERROR_NEED_RECHECK_DATA(230012, "need recheck data");

    /**
     * Set only in the constructor; getCode and getMessage return them unchanged.
     */
    private int code;
    private String message;

    OfflineDataError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        // Example: ERROR_OFFLINE_DATA_FILE_NOT_FOUND prints as OfflineDataError{code=230004,
        // msg='File is not found'}, with the message in single quotes.
        return "OfflineDataError{" +
                "code=" + code +
                ", msg='" + message + '\'' +
                '}';
    }
}
