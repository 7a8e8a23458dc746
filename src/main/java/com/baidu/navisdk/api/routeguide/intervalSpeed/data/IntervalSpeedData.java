package com.baidu.navisdk.api.routeguide.intervalSpeed.data;

/**
 * The interval-speed section as the engine reports it: its state (1 entered, 2 updated, 3 left),
 * the speed bounds, the limit and the current speed in km/h.
 */
public class IntervalSpeedData {
    private int state;
    private int lowerSpeed;
    private int upperSpeed;
    private int speedLimit;
    private int currentSpeed;
    /** The section's length and what is left of it, in metres, when the engine tells them. */
    private int intervalLength;
    private int remainLength;

    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public int getLowerSpeed() { return lowerSpeed; }
    public void setLowerSpeed(int lowerSpeed) { this.lowerSpeed = lowerSpeed; }
    public int getUpperSpeed() { return upperSpeed; }
    public void setUpperSpeed(int upperSpeed) { this.upperSpeed = upperSpeed; }
    public int getSpeedLimit() { return speedLimit; }
    public void setSpeedLimit(int speedLimit) { this.speedLimit = speedLimit; }
    public int getCurrentSpeed() { return currentSpeed; }
    /** In the section (state 2) the current speed is the average the camera pair measures. */
    public int getAverageSpeed() { return currentSpeed; }
    public int getIntervalLength() { return intervalLength; }
    public void setIntervalLength(int intervalLength) { this.intervalLength = intervalLength; }
    public int getRemainLength() { return remainLength; }
    public void setRemainLength(int remainLength) { this.remainLength = remainLength; }
    public void setCurrentSpeed(int currentSpeed) { this.currentSpeed = currentSpeed; }

    @Override
    public String toString() {
        return "IntervalSpeedData{state=" + state + ", lowerSpeed=" + lowerSpeed + ", upperSpeed=" + upperSpeed
                + ", speedLimit=" + speedLimit + ", currentSpeed=" + currentSpeed + "}";
    }
}
