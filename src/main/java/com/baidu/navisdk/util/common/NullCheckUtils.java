package com.baidu.navisdk.util.common;

/**
 * 空引用检查：不抛出异常，只在可打印日志时输出错误信息。
 */
public class NullCheckUtils {


    /**
     * Logs an error if the object reference is null and logging is enabled.
     *
     * @param reference an object reference
     * @param errorMessage the message to log if the check fails
     * @return the reference passed in, unchanged
     */
    public static <T> T checkNotNull(T reference, Object errorMessage){
        // Never throws. A null reference is only logged, and only when LOGGABLE. The
        // NullPointerException is built for its stack trace, not thrown.
        if(LogUtil.LOGGABLE && (reference == null)){
            LogUtil.e("Preconditions", "checkNotNull --> reference = " + reference + ", " + "errorMessage = " + errorMessage);
            LogUtil.printException(String.valueOf(errorMessage), new NullPointerException(String.valueOf(errorMessage)));
        }
        return reference;
    }

}
