package com.baidu.navisdk.module.cloudconfig

import org.json.JSONObject

/**
 * The answer to a cloud configuration request: the configuration as the cloud returns it.
 */
class CloudConfigResult(val config: JSONObject?)
