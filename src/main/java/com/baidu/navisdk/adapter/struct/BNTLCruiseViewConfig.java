/*
 * Builds a cruise panel layout config. A fluent Builder collects visibility flags for six controls
 * and four padding values. build() hands the builder to a private constructor, which copies each
 * value into the inherited PanelLayoutConfig setters. Every flag starts true and every padding 0,
 * so any option left unset shows its control with no margin.
 */
package com.baidu.navisdk.adapter.struct;

import com.baidu.navisdk.trafficlightcruise.data.PanelLayoutConfig;

public class BNTLCruiseViewConfig extends PanelLayoutConfig {

	/**
	 * Reached only through Builder.build(). Values are copied out of the builder, so changing the
	 * builder afterwards does not alter a config already built.
	 */
	private BNTLCruiseViewConfig(Builder builder) {
		setBackVisible(builder.isBackVisible);
		setSpeedVisible(builder.isSpeedVisible);
		setVoiceVisible(builder.isVoiceVisible);
		setLaneLineVisible(builder.isLaneLineVisible);
		setScaleVisible(builder.isScaleVisible);
		setLocationVisible(builder.isLocationVisible);

		setLeftPadding(builder.leftPadding);
		setTopPadding(builder.topPadding);
		setRightPadding(builder.rightPadding);
		setBottomPadding(builder.bottomPadding);
	}

	public static class Builder {
		private boolean isBackVisible = true;
		private boolean isSpeedVisible = true;
		private boolean isVoiceVisible = true;
		private boolean isLaneLineVisible = true;
		private boolean isScaleVisible = true;
		private boolean isLocationVisible = true;

		private int leftPadding = 0;
		private int topPadding = 0;
		private int rightPadding = 0;
		private int bottomPadding = 0;


		/**
		 * Each call makes a new config from the builder's current values, so one builder can
		 * produce several configs.
		 */
		public BNTLCruiseViewConfig build() {
			return new BNTLCruiseViewConfig(this);
		}

		// 设置返回按钮是否展示
		public Builder setBackVisible(boolean visible) {
			isBackVisible = visible;
			return this;
		}

		// 设置车道引导信息是否展示
		public Builder setLaneLineVisible(boolean laneLineVisible) {
			isLaneLineVisible = laneLineVisible;
			return this;
		}

		// 设置我的位置按钮是否展示
		public Builder setLocationVisible(boolean locationVisible) {
			isLocationVisible = locationVisible;
			return this;
		}

		// 设置各展示控件的外边距
		public Builder setPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
			// Negative margins are clamped to 0, so setPadding(-5, 10, 0, 3) stores 0, 10, 0, 3.
			this.leftPadding = Math.max(0, leftPadding);
			this.topPadding = Math.max(0, topPadding);
			this.rightPadding = Math.max(0, rightPadding);
			this.bottomPadding = Math.max(0, bottomPadding);
			return this;
		}

		// 设置比例尺是否展示
		public Builder setScaleVisible(boolean scaleVisible) {
			isScaleVisible = scaleVisible;
			return this;
		}

		// 设置当前车速是否展示
		public Builder setSpeedVisible(boolean speedVisible) {
			isSpeedVisible = speedVisible;
			return this;
		}

		// 设置语音按钮是否展示
		public Builder setVoiceVisible(boolean voiceVisible) {
			isVoiceVisible = voiceVisible;
			return this;
		}
	}
}
