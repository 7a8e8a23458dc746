package com.baidu.navisdk.behavrules.event

/** A state the page reached, told to the behaviour rules. */
class BehavRulesStateEvent(name: String) : BehavRulesEvent(name)
