package com.baidu.navisdk.model.datastruct

/** A camera ahead: its distance, position (GCJ-02) and what it checks. */
data class CameraInfo(
    val distance: Int,
    val longitude: Double,
    val latitude: Double,
    val details: List<CameraDetail>
) {
    /** One check of the camera: its type and speed limit. */
    data class CameraDetail(val type: Int, val speedLimit: Int)
}
