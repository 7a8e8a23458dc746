package com.baidu.navisdk.behavrules.event

/** The page's answer to a request of the behaviour rules (e.g. the route refresh the voice asked for is done). */
class BehavRulesCallbackEvent(name: String) : BehavRulesEvent(name)
