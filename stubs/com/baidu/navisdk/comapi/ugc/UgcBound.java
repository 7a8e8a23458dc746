// Stand-in for the screen bounds of a user report (UGC) panel that the engine's UGC module hands
// to its listener.
package com.baidu.navisdk.comapi.ugc;

public class UgcBound {

    public int left;
    public int top;
    public int right;
    public int bottom;
}
