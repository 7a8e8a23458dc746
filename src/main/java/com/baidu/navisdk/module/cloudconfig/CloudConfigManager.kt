package com.baidu.navisdk.module.cloudconfig

import com.baidu.navisdk.module.cloudconfig.config.WidgetZoomConfig
import org.json.JSONObject

/**
 * The cloud configuration of the navigation slice, in force until a configuration is loaded.
 */
class CloudConfigManager private constructor() {

    /** Whether style attributes are read when views are inflated. */
    class UiConfig {
        @Volatile
        var disableStyleParse = false
    }

    /** Zoom factors of the page widgets by frame name. */
    val adapterConfig = WidgetZoomConfig()

    /** The same zoom factors, read by the page shells. */
    val pageConfig: WidgetZoomConfig
        get() = adapterConfig

    val uiConfig = UiConfig()

    /** Route-protect settings: multiConfig holds the preference combination rules as JSON. */
    class VDrRouteProtectConfig {
        @Volatile
        var multiConfig: String? = null
    }

    val vDrRouteProtectConfig = VDrRouteProtectConfig()

    /** Guidance settings: yawLoadingEnabled routes yawing messages to the yaw-loading callbacks. */
    class RouteGuideConfig {
        @Volatile
        var yawLoadingEnabled = false
    }

    val routeGuideConfig = RouteGuideConfig()

    /** Preloading of the host's route-result page during guidance: off when disable, after delay ms. */
    class ResultPagePreloadConfig {
        @Volatile
        var disable = false
        @Volatile
        var delay = 0L
    }

    val resultPagePreload = ResultPagePreloadConfig()

    /**
     * Guidance switches: DATATYPE_SHOW lets the service-area guidance data show, isTunnelEnabled
     * shows the tunnel panel.
     */
    class Config {
        @Volatile
        var DATATYPE_SHOW = true
        @Volatile
        var isTunnelEnabled = true
        /** Metres ahead within which an accident's panel may show. */
        @Volatile
        var distance = 0
        /** 1 turns the high-precision location service of the guidance page on. */
        @Volatile
        var hdLocationSwitch = 0
        /** The yellow and limit tips: seconds to auto-hide (0 unset), most shows and seconds between. */
        @Volatile
        var autoHideSeconds = 0
        @Volatile
        var maxShowCount = 0
        @Volatile
        var interruptInterval = 0
        /** Whether the scenic broadcast may play. */
        @Volatile
        var isScenicBroadcastEnabled = true
    }

    val config = Config()

    /** HD navigation: whether it is on for a user who has not chosen. */
    class HdNaviConfig {
        @Volatile
        var isDefaultEnabled = false
    }

    val hdNavi = HdNaviConfig()

    /** Whether the guidance page follows the device's rotation. */
    class RotationConfig {
        @Volatile
        var enableRotation = true
    }

    val rotationConfig = RotationConfig()

    /** The guidance's prompt to turn Bluetooth on: whether it shows, and at most once per intervalHours. */
    class BluetoothDialogConfig {
        @Volatile
        var enabled = true
        @Volatile
        var intervalHours = 24
    }

    val bluetoothDialogConfig = BluetoothDialogConfig()

    /** How long the UGC waits before asking about an event again, in hours by "type_subtype". */
    class InquiryConfig {
        val intervalHoursMap = HashMap<String, Int>()
    }

    val inquiryConfig = InquiryConfig()
    /** Guidance voice: voiceNotifyFlag 0 lets the voice command tip show after the route is planned. */
    class ProConfig {
        @Volatile
        var voiceNotifyFlag = 0
    }

    val proConfig = ProConfig()

    /** The road name's green sub text: how many seconds it shows, by the config key of the city. */
    class SubTextConfig {
        @Volatile
        var seconds = 3
    }

    val subTextConfigs = java.util.concurrent.ConcurrentHashMap<Int, SubTextConfig>()

    /** Tesla supercharger parking: the park panel's tab labels by tab key ("1" the stall tab). */
    class TeslaConfig {
        class TabLabel {
            @Volatile
            var text: String = ""
        }

        val tabLabelMap = java.util.concurrent.ConcurrentHashMap<String, TabLabel>()
    }

    val teslaConfig = TeslaConfig()

    /** The multi-route overview button: seconds the overview label and the other texts show. */
    class RouteConfig {
        @Volatile
        var overviewDelay = 3

        @Volatile
        var normalDelay = 3
    }

    val routeConfig = RouteConfig()

    /** Loads a configuration as the cloud returns it. */
    fun loadFromJson(config: JSONObject) {
        CloudConfig.getInstance().load(config)
        adapterConfig.loadFromJson(config)
        config.optJSONObject("ui")?.let { uiConfig.disableStyleParse = it.optBoolean("disable_style_parse", false) }
    }

    companion object {
        private val instance = CloudConfigManager()

        @JvmStatic
        fun getInstance(): CloudConfigManager = instance

        @JvmStatic
        fun get(): CloudConfigManager = instance
    }
}
