package com.baidu.navisdk.b4nav

import android.content.Context
import com.baidu.navisdk.framework.interfaces.InitListener

/**
 * 宿主提供的导航前回调服务（以 "b4nav_callback_service" 注册到 Context）：告知引擎初始化结果
 */
interface B4NavCallbackService {
    fun register(context: Context, listener: InitListener)
}
