/*
 * Holds one id paired with a value of any type; equality compares both.
 */
package com.baidu.navisdk.module.abtest.mpabtest

data class MpAbItem(val id: String, val value: Any) {
    
}
