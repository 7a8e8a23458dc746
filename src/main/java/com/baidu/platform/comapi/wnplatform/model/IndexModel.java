/*
 * Holds a single integer index that starts at -1 until setIndex assigns one.
 */
package com.baidu.platform.comapi.wnplatform.model;

public class IndexModel extends NavModelBase {
    private int index = -1;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
