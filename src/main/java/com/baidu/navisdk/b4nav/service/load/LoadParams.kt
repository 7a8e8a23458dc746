/*
 * Holds the parameters a page load carries in its Bundle. parseBundle copies each key into its
 * field. String, array and Bundle fields become null when their key is absent, while numeric and
 * boolean fields keep their current value, so parsing a second bundle clears the first one's texts
 * but keeps its numbers. The has* flags record whether a key was present at all, since a default
 * can't be told from an explicitly passed value.
 */
package com.baidu.navisdk.b4nav.service.load

import android.os.Bundle

/**
 * 进入导航前页面时带入的标注点参数，由 NavLoadState 保存: parseBundle reads each field from the
 * load bundle under its key; an absent key leaves the field's default.
 */
class LoadParams {
    var backPageType: String? = null
    var pageFrom = "from_none"
    var poiInfo: Bundle? = null
    var poiUid: String? = null
    var searchKey: String? = null
    var entry = 0
    var hasEntry = false
    var sceneParams: Bundle? = null
    var sceneInfo: String? = null
    var sceneType = 0
    var mrsl: String? = null
    /**
     * -1 is kept when the bundle has no route_index.
     */
    var routeIndex = -1
    var sessionId: String? = null
    var otherMrslList: Array<String>? = null
    var pushType = 0
    var sourceTag: String? = null
    var entryPoiInfo: Bundle? = null
    var keepEntryPoi = false
    var routeScene = 0
    var hasExtState = false
    var isExtStateValid = false
    var extState = 0
    var extStateData: Bundle? = null
    var needRefresh = false
    var hasUpdate = false
    var forceSearch = false
    var isBack = false
    var isAddApproach = false
    var useRouteUniqId = false
    var routeUniqId: String? = null

    /** The approach point to add: name, uid, city, district, map position and poking flag. */
    var name: String? = null
    var uid: String? = null
    var cityName: String? = null
    var districtId = 0
    var lng = 0.0
    var lat = 0.0
    var userPokingPoint = false
    var srcOpenApi: String? = null
    var isFromLlm = false
    /**
     * Starts true, so only an explicit false in the bundle turns it off.
     */
    var asrToService = true
    var asrText: String? = null
    var hasPrefer = false
    var prefer = 0
    var hasSubPrefer = false
    var subPrefer = 0

    fun parseBundle(bundle: Bundle?) {
        // A null bundle leaves every field as it was.
        bundle ?: return
        backPageType = bundle.getString("back_page_type")
        // Unlike the other strings, pageFrom keeps its current value ("from_none" on a fresh
        // instance) when the key is absent or null.
        pageFrom = bundle.getString("page_from", pageFrom)
        poiInfo = bundle.getBundle("poi_info")
        poiUid = bundle.getString("poi_uid")
        searchKey = bundle.getString("search_key")
        // entry's default 0 can't be told from a passed 0, so presence is recorded separately; the
        // same holds for prefer and sub_prefer below.
        hasEntry = bundle.containsKey("entry")
        entry = bundle.getInt("entry", entry)
        sceneParams = bundle.getBundle("scene_params")
        sceneInfo = bundle.getString("scene_info")
        sceneType = bundle.getInt("scene_type", sceneType)
        mrsl = bundle.getString("mrsl")
        routeIndex = bundle.getInt("route_index", routeIndex)
        sessionId = bundle.getString("session_id")
        otherMrslList = bundle.getStringArray("other_mrsl_list")
        pushType = bundle.getInt("push_type", pushType)
        sourceTag = bundle.getString("source_tag")
        entryPoiInfo = bundle.getBundle("entry_poi_info")
        keepEntryPoi = bundle.getBoolean("keep_entry_poi", keepEntryPoi)
        routeScene = bundle.getInt("route_scene", routeScene)
        hasExtState = bundle.containsKey("ext_state")
        extState = bundle.getInt("ext_state", extState)
        // Must follow the hasExtState line: when ext_state_valid is absent, validity falls back to
        // whether ext_state was present, so a bundle with only ext_state=2 gives extState 2 and
        // isExtStateValid true, and a bundle with neither key gives false.
        isExtStateValid = bundle.getBoolean("ext_state_valid", hasExtState)
        extStateData = bundle.getBundle("ext_state_data")
        needRefresh = bundle.getBoolean("need_refresh", needRefresh)
        hasUpdate = bundle.getBoolean("has_update", hasUpdate)
        forceSearch = bundle.getBoolean("force_search", forceSearch)
        isBack = bundle.getBoolean("is_back", isBack)
        isAddApproach = bundle.getBoolean("add_approach", isAddApproach)
        useRouteUniqId = bundle.getBoolean("use_route_uniq_id", useRouteUniqId)
        routeUniqId = bundle.getString("route_uniq_id")
        name = bundle.getString("name")
        uid = bundle.getString("uid")
        cityName = bundle.getString("city_name")
        districtId = bundle.getInt("district_id", districtId)
        lng = bundle.getDouble("lng", lng)
        lat = bundle.getDouble("lat", lat)
        userPokingPoint = bundle.getBoolean("user_poking_point", userPokingPoint)
        srcOpenApi = bundle.getString("src_open_api")
        isFromLlm = bundle.getBoolean("is_from_llm", isFromLlm)
        asrToService = bundle.getBoolean("asr_to_service", asrToService)
        asrText = bundle.getString("asr_text")
        hasPrefer = bundle.containsKey("prefer")
        prefer = bundle.getInt("prefer", prefer)
        hasSubPrefer = bundle.containsKey("sub_prefer")
        subPrefer = bundle.getInt("sub_prefer", subPrefer)
    }

    /**
     * Shows six fields only; POI, scene and approach-point data are left out.
     */
    override fun toString(): String =
        "LoadParams(pageFrom=$pageFrom, backPageType=$backPageType, entry=$entry, isBack=$isBack, hasUpdate=$hasUpdate, routeIndex=$routeIndex)"
}
