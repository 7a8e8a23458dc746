/*
 * An immutable value that can only be made through Builder. The private constructor copies the
 * builder's four fields once, so later builder changes do not reach a built response. Builder
 * fields left unset give false flags and null strings.
 */
package com.baidu.navisdk.framework.interfaces.asr;

/**
 * 语音的一次应答：是否显示面板、是否继续收音、提示语、会话ID
 */
public final class AsrResponse {
    private final boolean showPanel;
    private final boolean autoListen;
    private final String tips;
    private final String sessionId;

    /**
     * Reads the builder's fields at this moment; this is the only place the final fields are
     * assigned.
     */
    private AsrResponse(Builder builder) {
        showPanel = builder.showPanel;
        autoListen = builder.autoListen;
        tips = builder.tips;
        sessionId = builder.sessionId;
    }

    public boolean isShowPanel() {
        return showPanel;
    }

    public boolean isAutoListen() {
        return autoListen;
    }

    public String getTips() {
        return tips;
    }

    public String getSessionId() {
        return sessionId;
    }

    /** 构造 AsrResponse */
    public static final class Builder {
        private boolean showPanel;
        private boolean autoListen;
        private String tips;
        private String sessionId;

        public Builder setShowPanel(boolean showPanel) {
            this.showPanel = showPanel;
            return this;
        }

        public Builder setAutoListen(boolean autoListen) {
            this.autoListen = autoListen;
            return this;
        }

        public Builder setTips(String tips) {
            this.tips = tips;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        /**
         * Each call yields a new response holding the builder's current values, so one builder can
         * build several responses, each differing only in what was set between calls.
         */
        public AsrResponse build() {
            return new AsrResponse(this);
        }
    }
}
