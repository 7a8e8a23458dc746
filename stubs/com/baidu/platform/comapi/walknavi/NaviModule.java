// Stand-in for the walk/bike navigation SDK's NaviModule (com.baidu.platform.comapi.walknavi),
// which is not served.
package com.baidu.platform.comapi.walknavi;

/** A part of the navigator that can be readied and released. */
public abstract class NaviModule {
    public abstract boolean ready();

    public abstract void release();
}
