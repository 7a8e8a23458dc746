package com.baidu.navisdk.api.skybox.data

/** A sky of the 3D map, with the style value the map takes (0 is the map's own sky). */
enum class SkyBoxType(val value: Int) {
    skyBoxDay(1),
    skyBoxNight(2),
    skyBoxDawnBefore(3),
    skyBoxDawnAfter(4),
    skyboxDownkBefore(5),
    skyboxDownAfter(6)
}

/** The skies under the name the guidance's sky box service uses. */
typealias SkyBoxStyle = SkyBoxType
