package com.baidu.navisdk.framework.message.bean

/**
 * 携带 page 对象的消息
 */
class PageMessage(val page: Any) : MessageBase(0) {
}
