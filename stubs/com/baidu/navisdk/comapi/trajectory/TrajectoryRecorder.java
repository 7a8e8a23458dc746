// Stand-in for the engine's trajectory recorder: it keeps the trip being recorded (start and end
// names, source type, flags) in memory; no track file is written.
package com.baidu.navisdk.comapi.trajectory;

public class TrajectoryRecorder {

    private static final TrajectoryRecorder sInstance = new TrajectoryRecorder();

    /** Status flags of a recorded trip. */
    public static class Status {
        private boolean routePlanned;

        public boolean isRoutePlanned() {
            return routePlanned;
        }

        public void setRoutePlanned(boolean routePlanned) {
            this.routePlanned = routePlanned;
        }
    }

    /** The trip being recorded. */
    public static class TrajectoryData {
        public String startName;
        public String endName;
        public int type;
        public boolean isEscortRecording;
        private final Status status = new Status();

        public Status getStatus() {
            return status;
        }
    }

    /** Starts and ends recordings. */
    public class Recorder {
        public void record(String uid, String startName, int type, boolean enable, boolean fromCruise, String extra) {
            TrajectoryData data = new TrajectoryData();
            data.startName = startName;
            data.type = type;
            current = data;
        }

        public void recordEnd(String uid, String endUid, String endName, int type) {
            if (current != null) {
                current.endName = endName;
                last = current;
            }
            current = null;
        }
    }

    private final Recorder recorder = new Recorder();
    private TrajectoryData current;
    private TrajectoryData last;

    public static TrajectoryRecorder getInstance() {
        return sInstance;
    }

    public Recorder getRecorder() {
        return recorder;
    }

    /** The trip being recorded, null between recordings. */
    public TrajectoryData getCurrentData() {
        return current;
    }

    /** The trip being recorded; between recordings a blank trip that nothing keeps. */
    public TrajectoryData getCurrent() {
        TrajectoryData data = current;
        return data == null ? new TrajectoryData() : data;
    }

    public TrajectoryData getLast() {
        return last;
    }
}
