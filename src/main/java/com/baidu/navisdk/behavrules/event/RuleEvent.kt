package com.baidu.navisdk.behavrules.event

/** A behaviour-rules event the guidance raises by name (a route callback of the voice assistant). */
class RuleEvent(name: String) : BehavRulesEvent(name)
