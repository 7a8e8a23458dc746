package com.baidu.navisdk.statemachine

/**
 * One change of state: where it comes from, where it goes and whether it goes back.
 */
class TransitionInfo(val from: State?, val to: State?, val isBack: Boolean)
