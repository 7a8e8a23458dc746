package com.baidu.navisdk.api.yellowtip.data;

/**
 * One yellow tip shown on a route: its id and the item that carries its text and type.
 */
public class YellowTip {

    private int id;
    private YellowTipItem item;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public YellowTipItem getItem() {
        return item;
    }

    public void setItem(YellowTipItem item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "YellowTip{id=" + id + ", item=" + item + "}";
    }
}
