/*
 * Bundle-style record of plate data, mostly paired getters and setters; the timestamp is written
 * through setTime but read through getTimestamp, and description, code, Android Bundle, region and
 * extra are read-only.
 */
package com.baidu.navisdk.api.plate.data;

import android.os.Bundle;

public interface PlateBundle {

    String getName();

    void setName(String name);

    String getPath();
    void setPath(String path);

    /**
     * 时间戳
     *
     * @return
     */
    long getTimestamp();
    void setTime(long time);

    long getDuration();
    void setDuration(long duration);

    String getDescription();

    int getCode();

    Bundle getBundle();

    String getMessage();
    void setMessage(String message);

    String getUrl();
    void setUrl(String url);

    int getId();
    void setId(int id);

    int getCount();
    void setCount(int count);

    String getTitle();
    void setTitle(String title);

    String getSubtitle();
    void setSubtitle(String subtitle);

    int getType();
    void setType(int type);

    /** The plate the pass is for. */
    String getRegion();

    /** The pass title shown beside its status. */
    String getExtra();

    /**
     * Holds one instance created at class load; the private constructor stops any other, and
     * INSTANCE is visible only inside this package.
     */
    final class PlateBundleHolder {
        static final PlateBundleHolder INSTANCE = new PlateBundleHolder();

        private PlateBundleHolder() {
        }
    }
}
