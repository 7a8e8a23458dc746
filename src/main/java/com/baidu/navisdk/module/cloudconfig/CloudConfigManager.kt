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

    /** The bubble tips over the guidance page: their text and how often they may show. */
    class BubbleTip {
        @Volatile @JvmField
        var text: String = ""
        @Volatile @JvmField
        var totalShowLimit = 3
        @Volatile @JvmField
        var sessionShowLimit = 1
    }

    @JvmField
    val bubbleTip = BubbleTip()

    /** A cloud switch by key. */
    fun getBoolean(key: String, def: Boolean): Boolean = CloudConfig.getInstance().getBoolean(key, def)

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
        /** Whether the highway service-area panel keeps its data over route updates and replans. */
        @Volatile
        var serviceAreaEnabled = true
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
        /** Minutes of remaining time from which a charge station's tip shows. */
        @Volatile
        var csTipThresholdMinutes = 30
        /** The text of the cruise page's search bar. */
        @Volatile
        var value = "搜索目的地"
        /** Seconds between the cruise's parking recommendation requests. */
        @Volatile
        var requestInterval = 30L
        /** Whether a route search may open the factory-mode debug dialog. */
        @Volatile
        var isDebugDialogEnabled = false
    }

    val config = Config()

    /** The cruise map's enter animation: the level it starts from, its delay and its length (ms). */
    class CruiseMapConfig {
        @Volatile
        var animStartLevel = 15f
        @Volatile
        var enterAnimDelay = 1000L
        @Volatile
        var enterAnimDuration = 1000
    }

    val cruiseMapConfig = CruiseMapConfig()

    /** The cruise's traffic-light radar button: whether it shows, and the add dialog's image. */
    class TLRadarConfig {
        @Volatile
        var showAddRadarBtn = false
        @Volatile
        var dialogImgUrl: String? = null
    }

    val tlRadarConfig = TLRadarConfig()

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

    /** The green-wave road's lines the panel shows in a city (by city code). */
    class AceGreenWaveText {
        val texts = ArrayList<String>()
    }

    val aceGreenWaveTexts = HashMap<Int, AceGreenWaveText>()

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
        routeExplainConfig.load(config.optJSONObject("route_explain_style"))
    }

    /** The along-route recommendation: shown within this many metres, spoken at most so often, this many seconds apart. */
    class AlongRecommendConfig {
        @Volatile
        var showDistanceThreshold = 5000
        @Volatile
        var maxVoicePlayCount = 1
        @Volatile
        var voicePlayIntervalSec = 60
    }

    val alongRecommendConfig = AlongRecommendConfig()

    /**
     * The destination recommendation: offered for interactWindow seconds, spoken after staticTag
     * seconds while the car is slower than speedTag km/h.
     */
    class DestRecommendConfig {
        @Volatile
        var interactWindow = 30
        @Volatile
        var staticTag = 10
        @Volatile
        var speedTag = 5
    }

    val destRecommendConfig = DestRecommendConfig()

    /** The guidance page's cloud switches: enabled lets UGC reports go through the Talos panel. */
    class ProNavConfig {
        @Volatile
        var enabled = false
    }

    val proNavConfig = ProNavConfig()

    /** The guidance buttons' switches: the voice quiet timeout (ms, 0 keeps the default) and the tunnel switch. */
    class CommonConfig {
        @Volatile
        var voiceQuietTimeout = 0

        @Volatile
        var tunnelSwitchEnabled = false
    }

    val commonConfig = CommonConfig()

    /** The route explain label's colours and backgrounds by style id. */
    class RouteExplainConfig {
        class StyleItem(val greenTextColor: String?, val whiteTextColor: String?, val greenBgUrl: String?, val whiteBgUrl: String?)

        private val items = java.util.concurrent.ConcurrentHashMap<String, StyleItem>()

        fun getStyleItem(styleId: String): StyleItem? = items[styleId]

        /** Takes {"<style id>": {"green_text_color", "white_text_color", "green_bg_url", "white_bg_url"}}. */
        fun load(json: JSONObject?) {
            json?.keys()?.forEach { id ->
                json.optJSONObject(id)?.let {
                    items[id] = StyleItem(it.optString("green_text_color", null), it.optString("white_text_color", null),
                        it.optString("green_bg_url", null), it.optString("white_bg_url", null))
                }
            }
        }
    }

    val routeExplainConfig = RouteExplainConfig()

    companion object {
        private val instance = CloudConfigManager()

        @JvmStatic
        fun getInstance(): CloudConfigManager = instance

        @JvmStatic
        fun get(): CloudConfigManager = instance
    }
}
