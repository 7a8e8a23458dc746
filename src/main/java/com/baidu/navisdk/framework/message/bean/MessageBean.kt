package com.baidu.navisdk.framework.message.bean

/** A message of the message center that carries only its type (e.g. 4 show, 6 hide the limit info). */
class MessageBean(type: Int) : MessageBase(type)
