package com.baidu.navisdk.api.yellowtip.data;

/**
 * One yellow tip shown on a route: its id and the item that carries its text and type.
 */
public class YellowTip {

    private int id;
    private YellowTipItem item;
    private int indexOfGroup;
    private int priority;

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

    /** The item under the name the tip parsers read it by. */
    public YellowTipItem getTipInfo() {
        return item;
    }

    public void setIndexOfGroup(int indexOfGroup) {
        this.indexOfGroup = indexOfGroup;
    }

    /** The priority of the tip's type: the smaller, the more urgent. */
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    @Override
    public String toString() {
        return "YellowTip{id=" + id + ", indexOfGroup=" + indexOfGroup + ", priority=" + priority + ", item=" + item + "}";
    }
}
