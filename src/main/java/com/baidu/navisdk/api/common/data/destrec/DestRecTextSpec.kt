/*
 * Declares a type that is constructed from a text string and a count.
 */
package com.baidu.navisdk.api.common.data.destrec

class DestRecTextSpec(text: String, count: Int)
