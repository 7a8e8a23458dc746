package com.baidu.navisdk.api.recommendservice.accident.data

/** The accident chat lines under the name the services and panels use. */
typealias AccidentChatInfoData = BNAccidentChatInfoData
