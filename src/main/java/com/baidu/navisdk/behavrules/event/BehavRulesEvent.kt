package com.baidu.navisdk.behavrules.event

/** An event of the behaviour rules, named as the voice assistant's rules name it. */
open class BehavRulesEvent(val name: String) {
    override fun toString(): String = "${javaClass.simpleName}($name)"
}
