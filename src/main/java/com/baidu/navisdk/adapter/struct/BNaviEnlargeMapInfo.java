/*
 * Carries the data for one enlarged-map display: the action, the map View, remaining distance and
 * road name text, a progress value, turn and dynamic bitmaps, and a styled text builder. It is a
 * plain mutable holder. It is filled either all at once by the full constructor or field by field
 * through setters, and read back through getters.
 */
package com.baidu.navisdk.adapter.struct;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.view.View;

import com.baidu.navisdk.adapter.IBNaviListener;

public class BNaviEnlargeMapInfo {

	private IBNaviListener.Action action;
	private View enlargeMap;
	private String remainDistance;// 剩余距离
	private int progress;
	private String roadName;// 道路名称
	private Bitmap turnIcon;// 转向小图标
	private SpannableStringBuilder stringBuilder;
	private Bitmap dynamicBitmap;// 动态图

	/**
	 * Leaves every object field null and progress at 0 until the setters fill them.
	 */
	public BNaviEnlargeMapInfo() {}

	/**
	 * Parameters map one to one onto the fields of the same names; objects are stored by
	 * reference, not copied.
	 */
	public BNaviEnlargeMapInfo(IBNaviListener.Action action, View enlargeMap, String remainDistance, int progress, String roadName, Bitmap turnIcon,
			SpannableStringBuilder stringBuilder, Bitmap dynamicBitmap) {
		this.action = action;
		this.enlargeMap = enlargeMap;
		this.remainDistance = remainDistance;
		this.progress = progress;
		this.roadName = roadName;
		this.turnIcon = turnIcon;
		this.stringBuilder = stringBuilder;
		this.dynamicBitmap = dynamicBitmap;
	}

	public IBNaviListener.Action getAction() {
		return action;
	}

	public Bitmap getDynamicBitmap() {
		return dynamicBitmap;
	}

	public View getEnlargeMap() {
		return enlargeMap;
	}

	public int getProgress() {
		return progress;
	}

	public String getRemainDistance() {
		return remainDistance;
	}

	public String getRoadName() {
		return roadName;
	}

	public SpannableStringBuilder getStringBuilder() {
		return stringBuilder;
	}

	public Bitmap getTurnIcon() {
		return turnIcon;
	}

	public void setAction(IBNaviListener.Action action) {
		this.action = action;
	}

	public void setDynamicBitmap(Bitmap dynamicBitmap) {
		this.dynamicBitmap = dynamicBitmap;
	}

	public void setEnlargeMap(View enlargeMap) {
		this.enlargeMap = enlargeMap;
	}

	/**
	 * No range check: any int is stored as given.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setRemainDistance(String distance) {
		this.remainDistance = distance;
	}

	public void setRoadName(String roadName) {
		this.roadName = roadName;
	}

	public void setStringBuilder(SpannableStringBuilder stringBuilder) {
		this.stringBuilder = stringBuilder;
	}

	public void setTurnIcon(Bitmap turnIcon) {
		this.turnIcon = turnIcon;
	}

}
