package com.baidu.navisdk.framework

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanParams
import com.baidu.navisdk.comapi.routeplan.v2.RoutePlanResult
import com.baidu.navisdk.framework.data.DataCenter
import com.baidu.navisdk.framework.interfaces.InitListener
import com.baidu.navisdk.framework.interfaces.InterfaceManager
import com.baidu.navisdk.impl.phoneplate.ModelCallback
import com.baidu.navisdk.module.init.InitChecker
import com.baidu.platform.comapi.JNIInitializer
import org.json.JSONArray

/**
 * The host's account and engine state as the navigation slice sees it. No sign-in service is
 * here: the user counts as not logged in until the host sets an account.
 */
object AccountManager {

    @Volatile
    private var uid: String = ""
    @Volatile
    private var userName: String = ""
    @Volatile
    private var bduss: String = ""

    /** The host's virtual-guide ("digital man") settings, if it has any. */
    @Volatile
    private var digitalManBundle: Bundle? = null

    @JvmStatic
    fun setDigitalManBundle(bundle: Bundle?) {
        digitalManBundle = bundle
    }

    @JvmStatic
    fun getDigitalManBundle(): Bundle? = digitalManBundle

    /** The virtual guide's appearance the host set (its id, voice, name and type), or null. */
    @JvmStatic
    fun getDigitalAppearanceInfo(): com.baidu.navisdk.comapi.digital.DigitalAppearanceInfo? =
        digitalManBundle?.let {
            com.baidu.navisdk.comapi.digital.DigitalAppearanceInfo(
                appearanceId = it.getString("appearance_id", ""),
                voiceId = it.getString("voice_id", ""),
                name = it.getString("name", ""),
                type = it.getString("type", "")
            )
        }

    /** The host's navigation context state values, as the host sets them. */
    @Volatile
    private var navigationContextState = IntArray(0)

    @JvmStatic
    fun setNavigationContextState(state: IntArray) {
        navigationContextState = state
    }

    @JvmStatic
    fun getNavigationContextState(): IntArray = navigationContextState

    /** Sets the signed-in account; empty values sign out. */
    @JvmStatic
    fun setAccount(uid: String, userName: String, bduss: String) {
        this.uid = uid
        this.userName = userName
        this.bduss = bduss
    }

    /**
     * Whether the app holds [permission]: a manifest permission, or the overlay right
     * (Settings.ACTION_MANAGE_OVERLAY_PERMISSION, which Settings.canDrawOverlays answers).
     */
    @JvmStatic
    fun isPermissionGranted(permission: String): Boolean {
        val context = AppContextHolder.getInstance().getContext()
        if (permission == android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION) {
            return android.os.Build.VERSION.SDK_INT < 23 || android.provider.Settings.canDrawOverlays(context)
        }
        return context.checkSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }

    /** Opens an open-api link (a map scheme URL) in the app that answers it; false when none does. */
    @JvmStatic
    fun openApi(url: String?): Boolean = openUrl(url)

    /**
     * A command to the host: 15 opens the H5 page of the bundle's "url"; the host has no other
     * command here, so the rest answer false.
     */
    @JvmStatic
    fun sendCommand(command: Int, bundle: Bundle?): Boolean =
        if (command == 15) openUrl(bundle?.getString("url")) else false

    private fun openUrl(url: String?): Boolean {
        if (url.isNullOrEmpty()) return false
        val holder = AppContextHolder.getInstance()
        val activity = holder.getActivity()
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
        if (activity == null) intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            (activity ?: holder.getContext()).startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    /** Whether a navigation (guidance) is running. */
    @JvmStatic
    fun isNaviBegin(): Boolean = com.baidu.navisdk.comapi.routeguide.BNRouteGuider.getInstance().isGuiding()

    /** The user's home and company addresses as bundles ("name", "uid"); null when none is saved. */
    @JvmStatic
    fun getHomeAddress(): Bundle? = addressBundle(com.baidu.navisdk.impl.commonlyaddress.CommonlyAddressImpl().getHomeAddress2())

    @JvmStatic
    fun getCompanyAddress(): Bundle? = addressBundle(com.baidu.navisdk.impl.commonlyaddress.CommonlyAddressImpl().getCompanyAddress2())

    private fun addressBundle(info: com.baidu.navisdk.api.commonlyaddress.data.CommonlyAddressInfo?): Bundle? =
        info?.let { Bundle().apply { putString("name", it.address); putString("uid", it.uid) } }

    /** Opens a map scheme URL in the app that answers it; false when none does. */
    @JvmStatic
    fun openScheme(url: String?): Boolean = openUrl(url)

    /** Closes the host's destination recommendation panel; this host shows none. */
    @JvmStatic
    fun exitDestRecPanel() {
    }

    /**
     * The host's homepage shortcuts: how many it holds, whether one is there and adding one. This
     * host's homepage takes none, so none is held and an add fails.
     */
    @JvmStatic
    fun getMoreCount(): Int = 0

    @JvmStatic
    fun hasAddedToHomepage(key: String, type: Int): Boolean = false

    @JvmStatic
    fun addToHomepage(key: String, type: Int, callback: com.baidu.navisdk.framework.interfaces.AddRadarCallback) {
        callback.onResult(false)
    }

    /** Asks the host to show its debug dialog; this host has none. */
    @JvmStatic
    fun showDebugDialog() {
    }

    @JvmStatic
    fun isLogin(): Boolean = bduss.isNotEmpty()

    @JvmStatic
    fun isLoggedIn(): Boolean = isLogin()

    /** Asks the host to sign the user in; no sign-in service runs here, so the user stays out. */
    @JvmStatic
    fun login(listener: com.baidu.navisdk.framework.interfaces.account.OnAccountListener) {
    }

    /**
     * An international offline plan needs a signed-in account: with one the planer plans it,
     * without one the plan fails (type 3) at once.
     */
    @JvmStatic
    fun handleOfflineRoutePlan(params: RoutePlanParams) {
        if (isLogin()) {
            BNRoutePlaner.getInstance().calcRoute(params, true)
        } else {
            BNRoutePlaner.getInstance().notifyRouteResult(RoutePlanResult(params), 3, 0)
        }
    }

    /** Asks the host to leave the cruise page, through the message center. */
    @JvmStatic
    fun exitCruise(isLandscape: Boolean) {
        com.baidu.navisdk.framework.message.MessageCenter.getInstance()
            .send(com.baidu.navisdk.framework.message.bean.CruiseExitMessage(isLandscape))
    }

    /** Whether a point lies in one of the host's service regions; the host registers none here. */
    @JvmStatic
    fun isPointInRegion(longitude: Double, latitude: Double, region: Int): Boolean = false

    @JvmStatic
    fun getUid(): String = uid

    @JvmStatic
    fun getUserName(): String = userName

    @JvmStatic
    fun getBduss(): String = bduss

    /** Whether the app is the Google Play build; this app is not. */
    @JvmStatic
    fun isGooglePlayChannel(): Boolean = false

    /** The device's security id; no security service runs here, so there is none (""). */
    fun getZid(): String = ""

    /**
     * Asks the host to show its page of [type] (15: a web page) described by [page]; a web page
     * opens its "url" (in "page_args") as [openUrl] does.
     */
    @JvmStatic
    fun showPage(type: Int, page: android.os.Bundle?) {
        (page?.getBundle("page_args") ?: page)?.getString("url")?.let { openUrl(it) }
    }

    /** Where the host takes the slice's messages (a page to show: what 15 carries a fragment). */
    @Volatile
    var messageListener: ((what: Int, obj: Any?) -> Unit)? = null

    /** Hands a message to the host; nothing when the host takes none. */
    @JvmStatic
    fun sendMessage(what: Int, obj: Any?) {
        messageListener?.invoke(what, obj)
    }

    /** Opens the URL (a host page or web address) in the app that handles it; nothing when none does. */
    fun openUrl(url: String) {
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        val context = AppContextHolder.getInstance().getContext()
        if (intent.resolveActivity(context.packageManager) != null) context.startActivity(intent)
    }

    /** The account's id, as the engine takes it; empty when logged out. */
    @JvmStatic
    fun getBaiduId(): String = uid

    /** The account's user name, or the fallback when there is none. */
    @JvmStatic
    fun getBaiduName(fallback: String): String = userName.ifEmpty { fallback }

    /** The account and engine state in one line, for logs. */
    @JvmStatic
    fun getDebugInfo(): String = "uid=$uid, login=${isLogin()}, engineInit=${InitChecker.isInitialized()}"

    /** Lights the status bar's icons for the day style and darkens them for the night style. */
    @JvmStatic
    fun applyWindowStyle(window: android.view.Window?, isDay: Boolean) {
        val decor = window?.decorView ?: return
        val flags = decor.systemUiVisibility
        decor.systemUiVisibility = if (isDay) {
            flags or android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            flags and android.view.View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    /** Tells the listener when the engine is initialized; the data center scopes nothing here. */
    @JvmStatic
    fun addInitListener(dataCenter: DataCenter?, listener: InitListener) {
        InitChecker.addInitListener(listener)
    }

    /** The same as [addInitListener], for callers that hold a context instead of a data center. */
    @JvmStatic
    fun register(context: Context, listener: InitListener) = addInitListener(null, listener)

    /** The account's plates; with no account service none is held, and callers use local plates. */
    @JvmStatic
    fun getCarPlate(): Bundle? = null

    @JvmStatic
    fun getSubCarPlate(): Bundle? = null

    @JvmStatic
    fun getMotorPlate(): Bundle? = null

    @JvmStatic
    fun getElectricPlate(): Bundle? = null

    /** Asks the account service for a plate; there is none, so the request fails. */
    @JvmStatic
    fun requestPlateInfo(params: Bundle, callback: ModelCallback<Bundle>) {
        callback.onFail(-1, "no account service")
    }

    /** Saves a plate to the account; there is no account service, so the save fails. */
    @JvmStatic
    fun savePlateInfo(params: Bundle, callback: ModelCallback<Bundle>) {
        callback.onFail(-1, "no account service")
    }

    /** The code of the user's current city, as the host tells it; 0 without one. */
    @JvmStatic
    fun getCityCode(): Int = InterfaceManager.getInstance().obtainCommonInterface().getCurCityCode()

    /** The pass status the account service marks as current; none without the service. */
    @JvmStatic
    fun getCurrentCode(): Int = -1

    /** The passes of a plate held by the account service; none without the service. */
    @JvmStatic
    fun getPassportList(vehicle: Int, region: Int, plate: String): JSONArray? = null

    /** True when the app of this package is installed on the device. */
    @JvmStatic
    fun isPackageAvailable(packageName: String?): Boolean {
        val context = JNIInitializer.getCachedContext() ?: return false
        if (packageName.isNullOrEmpty()) return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** True when an activity on the device handles the intent [action]. */
    @JvmStatic
    fun isActionAvailable(action: String): Boolean {
        val context = JNIInitializer.getCachedContext() ?: return false
        return context.packageManager.queryIntentActivities(android.content.Intent(action), 0).isNotEmpty()
    }

    /**
     * Asks the host to run an action; 32 opens the page of the bundle's "openapi" address when an
     * activity handles it. Returns whether it ran.
     */
    @JvmStatic
    fun dispatchAction(type: Int, params: Bundle?): Boolean {
        val context = JNIInitializer.getCachedContext() ?: return false
        val address = params?.getString("openapi")
        if (type != 32 || address.isNullOrEmpty()) return false
        val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(address))
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
        if (context.packageManager.queryIntentActivities(intent, 0).isEmpty()) return false
        context.startActivity(intent)
        return true
    }

    /** The version of the navigation engine the requests report: the host package's version code. */
    @JvmStatic
    fun getEngineVersion(): Int {
        val context = JNIInitializer.getCachedContext() ?: return 0
        return com.baidu.navisdk.util.common.SystemInfo.getVersionCode(context, context.packageName)
    }

    /** The host's preloader of its route-result page; none until the host sets one. */
    @Volatile
    @JvmStatic
    var resultPagePreloader: ((String, Long) -> Unit)? = null

    /** Asks the host to preload its route-result page, with the reason and the time in ms. */
    @JvmStatic
    fun preloadResultPage(source: String, time: Long) {
        resultPagePreloader?.invoke(source, time)
    }
}
