/*
 * Initializes the default EGL display and asks EGL to choose one config with at least the given
 * channel sizes. Any failure on the way counts as unsupported.
 */
package com.baidu.navisdk.util.common;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

/**
 * Whether the device's default display offers an EGL config with the given channel sizes.
 */
public final class EglConfigSupport {

    private EglConfigSupport() {
    }

    public static boolean isConfigSupported(int red, int green, int blue, int alpha, int depth, int stencil) {
        try {
            EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            if (display == null || display == EGL14.EGL_NO_DISPLAY) {
                return false;
            }
            int[] version = new int[2];
            // Fills version with the major number at index 0 and the minor at index 1. The values
            // are not read afterwards.
            if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
                return false;
            }
            int[] attributes = {
                    EGL14.EGL_RED_SIZE, red,
                    EGL14.EGL_GREEN_SIZE, green,
                    EGL14.EGL_BLUE_SIZE, blue,
                    EGL14.EGL_ALPHA_SIZE, alpha,
                    EGL14.EGL_DEPTH_SIZE, depth,
                    EGL14.EGL_STENCIL_SIZE, stencil,
                    EGL14.EGL_NONE
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // EGL matches these sizes as minimums, so asking for depth 16 also accepts a 24-bit
            // config. Only one config is requested, and count tells whether any matched.
            return EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) && count[0] > 0;
        } catch (RuntimeException | LinkageError e) {
            // No EGL on this device.
            return false;
        }
    }
}
