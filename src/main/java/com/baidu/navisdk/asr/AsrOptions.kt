/*
 * Immutable ASR settings: builder setters return the builder for chaining, and build() copies its
 * current values into a new options object.
 */
package com.baidu.navisdk.asr

/**
 * @description ASR 组件配置参数
 */
class AsrOptions private constructor(builder: AsrOptionsBuilder) {

    /**
     * 是否启用 ASR
     */
    val enabled: Boolean = builder.enabled

    val level: Int = builder.level

    /**
     * ASR 参数构建器
     */
    class AsrOptionsBuilder {
        var enabled: Boolean = true
            private set
        var level: Int = 0
            private set

        fun setEnabled(enabled: Boolean): AsrOptionsBuilder =
            apply { this.enabled = enabled }

        fun build(): AsrOptions = AsrOptions(this)
    }

    companion object {

        /**
         * 默认配置
         */
        fun createDefault(): AsrOptions =
            AsrOptionsBuilder()
                .setEnabled(false)
                .build()
    }
}
