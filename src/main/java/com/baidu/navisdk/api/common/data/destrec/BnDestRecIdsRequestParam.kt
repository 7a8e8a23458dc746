package com.baidu.navisdk.api.common.data.destrec

/** The destination recommendation request parameters, under the name their senders use. */
typealias BnDestRecIdsRequestParam = BNDestRecIdssRequestParam
