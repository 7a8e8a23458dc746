package com.baidu.navisdk.pronavi.data.vm.roadname

/**
 * 道路名称信息: road name info of a tunnel point. Its handling is not supported on this page.
 */
class TunnelData {
    fun notSupported(): Nothing = throw UnsupportedOperationException("tunnel road name info")
}
