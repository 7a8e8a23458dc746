package com.baidu.navisdk.jumper.data

/**
 * Jumper调用api的参数信息
 *
 * @param receiver
 * String
 *
 * 执行逻辑层处理还是UI层处理
 *
 * @param target
 * String
 *
 * 接口名，api的唯一标记
 *
 * @param what
 * Int
 *
 * 用于辅助target定位功能，主要是业务相关的参数信息
 *
 * @param paramsA
 * Any?
 *
 * 附加信息，业务相关参数信息
 *
 * @param paramsB
 * Any?
 *
 * 附加信息，业务相关参数信息
 *
 * @param paramsC
 * Any?
 *
 * 附加信息，业务相关参数信息
 *
 * @param paramsD
 * Any?
 *
 * 附加信息，业务相关参数信息
 *
 * @param paramsMore
 * Any?
 *
 * 附加信息集合
 *
 * @param otherParams
 * String?
 *
 * 其他类型的参数信息
 *
 * @param isAsync
 * Boolean
 *
 * api返回结果是否异步化
 *
 */
data class BNJumperApiParams(
    val receiver: String,
    val target: String,
    val what: Int,
    val paramsA: Any?,
    val paramsB: Any?,
    val paramsC: Any?,
    val paramsD: Any?,
    val paramsMore: Any?,
    val otherParams: String?,
    val isAsync: Boolean
)
