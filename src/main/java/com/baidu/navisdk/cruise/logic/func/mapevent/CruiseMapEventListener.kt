package com.baidu.navisdk.cruise.logic.func.mapevent

/**
 * A listener for the map events of a cruise page, added through its UI context.
 */
interface CruiseMapEventListener
