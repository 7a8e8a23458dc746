package com.baidu.navisdk.api.voicesquare.data.content

import androidx.annotation.Keep

/**
 * One voice pack of the voice square, as the server lists it in categories, recommendations and
 * asset details.
 */
@Keep
class BNVoiceInfo
