// Stand-in for the control over the engine's trajectory recorder. It keeps the origin and
// destination given for the trip being recorded and signs URL parameters with an MD5 digest of
// the parameter string (the engine's own signing key is not available).
package com.baidu.navisdk.jni.nativeif;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class JNITrajectoryControl {

    public static final JNITrajectoryControl sInstance = new JNITrajectoryControl();

    private String[] originNode;

    public synchronized void setOriginNode(String startName, String startUid, String startGeo,
            String endName, String endUid, String endGeo) {
        originNode = new String[]{startName, startUid, startGeo, endName, endUid, endGeo};
    }

    public synchronized String[] getOriginNode() {
        return originNode;
    }

    public String getUrlParamsSign(String params) {
        if (params == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(params.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}
