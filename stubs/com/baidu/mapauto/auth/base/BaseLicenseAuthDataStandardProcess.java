// Stand-in for the licence SDK's BaseLicenseAuthDataStandardProcess (com.baidu.mapauto.auth.base),
// which is not served: only its exception is used.
package com.baidu.mapauto.auth.base;

/** Reads and checks licence data. */
public abstract class BaseLicenseAuthDataStandardProcess {
    /** A licence could not be read or checked; the code says why. */
    public static class ProcessException extends Exception {
        private final int code;

        public ProcessException(int code, String message) {
            super(message);
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String toString() {
            return "ProcessException{code=" + code + ", " + getMessage() + "}";
        }
    }
}
