/*
 * Generic result wrapper holding an error number, a message and a payload of type T. toString
 * prints all three fields.
 */
package com.baidu.navisdk.api.assets.bean;

public final class ApiResult<T> {
    private int errno;
    private String msg;
    private T data;

    public final T getData() {
        return data;
    }

    public final int getErrno() {
        return errno;
    }

    public final String getMsg() {
        return msg;
    }

    public final void setErrno(int errno) {
        this.errno = errno;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        return "BNCarLogoResult(errno=" + this.errno + ", msg=" + this.msg + ", data=" + this.data + ")";
    }
}
