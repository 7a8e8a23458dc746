package com.baidu.navisdk.jumper.i

import com.baidu.navisdk.jumper.data.BNJumperApiParams

/**
 * Checks the target of a voice command before it is run: true rejects it.
 */
interface JumperComponentValidator {
    fun validate(api: BNJumperApiParams?): Boolean
}
