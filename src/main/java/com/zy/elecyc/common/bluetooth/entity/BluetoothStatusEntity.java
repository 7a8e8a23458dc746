/*
 * Plain holder of one controller status: each field has one getter and one setter, and the class
 * does no parsing or checking of its own. The nine boolean flags start as false. The nine Integer
 * settings start as null, so a setting that was never filled in can be told apart from one set to
 * zero.
 */
package com.zy.elecyc.common.bluetooth.entity;

/**
 * The controller's state as its status replies give it: bind, lock and ACC, the automatic
 * functions and the sound settings.
 */
public class BluetoothStatusEntity {
    /**
     * The flags are primitive booleans, so a flag that was never set reads false, the same as one
     * a reply cleared.
     */
    private boolean bind;
    private boolean lock;
    private boolean acc;
    private boolean auto;
    private boolean autoFortify;
    private boolean autoLock;
    private boolean dayNight;
    private boolean naviSync;
    private boolean timeSync;
    /**
     * The settings are Integer rather than int, so null means never set. Unboxing one into an int
     * while it is null throws NullPointerException.
     */
    private Integer seamless;
    private Integer onestart;
    /**
     * No range is checked here; any value set is kept as given.
     */
    private Integer volume;
    private Integer startupSound;
    private Integer findSound;
    private Integer btMusic;
    private Integer powerOnOffSound;
    private Integer overspeedSound;
    private Integer alarmMute;

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public boolean isAcc() {
        return acc;
    }

    public void setAcc(boolean acc) {
        this.acc = acc;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public boolean isAutoFortify() {
        return autoFortify;
    }

    public void setAutoFortify(boolean autoFortify) {
        this.autoFortify = autoFortify;
    }

    public boolean isAutoLock() {
        return autoLock;
    }

    public void setAutoLock(boolean autoLock) {
        this.autoLock = autoLock;
    }

    public boolean isDayNight() {
        return dayNight;
    }

    public void setDayNight(boolean dayNight) {
        this.dayNight = dayNight;
    }

    public boolean isNaviSync() {
        return naviSync;
    }

    public void setNaviSync(boolean naviSync) {
        this.naviSync = naviSync;
    }

    public boolean isTimeSync() {
        return timeSync;
    }

    public void setTimeSync(boolean timeSync) {
        this.timeSync = timeSync;
    }

    /**
     * Despite the is- prefix, this returns the Integer seamless value, which may be null, unlike
     * the boolean is- getters above.
     */
    public Integer isSeamless() {
        return seamless;
    }

    public void setSeamless(Integer seamless) {
        this.seamless = seamless;
    }

    public Integer getOnestart() {
        return onestart;
    }

    public void setOnestart(Integer onestart) {
        this.onestart = onestart;
    }

    public Integer getVolume() {
        return volume;
    }

    public void setVolume(Integer volume) {
        this.volume = volume;
    }

    public Integer getStartupSound() {
        return startupSound;
    }

    public void setStartupSound(Integer startupSound) {
        this.startupSound = startupSound;
    }

    public Integer getFindSound() {
        return findSound;
    }

    public void setFindSound(Integer findSound) {
        this.findSound = findSound;
    }

    public Integer getBtMusic() {
        return btMusic;
    }

    public void setBtMusic(Integer btMusic) {
        this.btMusic = btMusic;
    }

    public Integer getPowerOnOffSound() {
        return powerOnOffSound;
    }

    public void setPowerOnOffSound(Integer powerOnOffSound) {
        this.powerOnOffSound = powerOnOffSound;
    }

    public Integer getOverspeedSound() {
        return overspeedSound;
    }

    public void setOverspeedSound(Integer overspeedSound) {
        this.overspeedSound = overspeedSound;
    }

    public Integer getAlarmMute() {
        return alarmMute;
    }

    public void setAlarmMute(Integer alarmMute) {
        this.alarmMute = alarmMute;
    }
}
