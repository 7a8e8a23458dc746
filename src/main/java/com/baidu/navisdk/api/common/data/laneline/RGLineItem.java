package com.baidu.navisdk.api.common.data.laneline;

/**
 * One lane at the next guide point: the arrows painted on it (ARROW_COUNT flags, in the engine's
 * order), whether it is the lane the route takes on from the outer road (ORN), and the green-wave
 * update and driving habit of the whole lane line, copied in.
 */
public class RGLineItem {

    public static final int ARROW_COUNT = 22;

    private final boolean[] arrows;
    public boolean isORNLane;
    public int mAceUpdate;
    public int mDriveHabit;

    public RGLineItem(boolean a0, boolean a1, boolean a2, boolean a3, boolean a4, boolean a5, boolean a6,
                      boolean a7, boolean a8, boolean a9, boolean a10, boolean a11, boolean a12, boolean a13,
                      boolean a14, boolean a15, boolean a16, boolean a17, boolean a18, boolean a19, boolean a20,
                      boolean a21) {
        arrows = new boolean[]{a0, a1, a2, a3, a4, a5, a6, a7, a8, a9, a10, a11, a12, a13, a14, a15, a16, a17,
                a18, a19, a20, a21};
    }

    public boolean hasArrow(int index) {
        return index >= 0 && index < ARROW_COUNT && arrows[index];
    }

    /** The first arrow painted on the lane, or -1 for a lane without arrows. */
    public int firstArrow() {
        for (int i = 0; i < ARROW_COUNT; i++) {
            if (arrows[i]) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public String toString() {
        return "RGLineItem(firstArrow=" + firstArrow() + ", orn=" + isORNLane + ", aceUpdate=" + mAceUpdate
                + ", driveHabit=" + mDriveHabit + ")";
    }
}
