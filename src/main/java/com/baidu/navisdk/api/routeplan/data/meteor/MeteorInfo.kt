/*
 * Models one entry on a trip's route timeline, joining location, distance, road-condition and
 * weather records under a type code. Subclasses supply copy and notifyChanged. setDistance and
 * setRemainDist write into the shared DistanceInfo and then call notifyChanged so the subclass can
 * react. Criticality comes from a pavement severity threshold and the weather flag. Equality and
 * hashing combine the type with all four records and leave source out.
 */
package com.baidu.navisdk.api.routeplan.data.meteor

import android.text.TextUtils
import com.baidu.navisdk.api.common.data.GeoPoint
import com.baidu.navisdk.api.common.data.GeoPoint2

/**
 * @desc 行程轨迹 - 基类
 */
abstract class MeteorInfo {
    /**
     * 类型
     */
    @JvmField
    var type: Int = 0

    /**
     * 位置信息
     */
    @JvmField
    var locationInfo = LocationInfo()

    /**
     * 距离信息
     */
    @JvmField
    var distanceInfo = DistanceInfo()

    /**
     * 路况信息
     */
    @JvmField
    var pavementUgcInfo = PavementUgcInfo()

    /**
     * 天气信息
     */
    @JvmField
    var weatherInfo = WeatherInfo()

    /**
     * 数据来源
     */
    var source: Int = 0

    /**
     * Entries with nothing critical on them (weather or pavement) rank 10 lower.
     */
    fun needReducePriority(): Boolean = !isCritical()

    /**
     * Entries sort by their distance from the start, nearest first.
     */
    fun getSortPriority(): Int = distanceInfo.distance

    /**
     * The argument is a base value, not a new distance. distanceInfo.distance stays as it is, and
     * remainDist becomes that distance minus the base, so a stored 50000 with a base of 12000
     * gives 38000. notifyChanged runs after the update so the subclass sees the new value.
     */
    fun setDistance(distance: Int) {
        distanceInfo.updateRemainDist(distance)
        notifyChanged()
    }

    /**
     * Returns the stored distance from the start, which setDistance never changes.
     */
    fun getDistance(): Int {
        return distanceInfo.distance
    }

    /**
     * Writes remainDist directly, skipping the base subtraction, then notifies the subclass.
     */
    fun setRemainDist(remainDist: Int) {
        distanceInfo.remainDist = remainDist
        notifyChanged()
    }

    fun getRemainDist(): Int {
        return distanceInfo.remainDist
    }

    /**
     * Callers must set remainDistStr first, or the !! throws NullPointerException.
     */
    fun getRemainDistStr(): String {
        return distanceInfo.remainDistStr!!
    }

    /**
     * Same precondition as getRemainDistStr, here for remainDistUnit.
     */
    fun getRemainDistUnit(): String {
        return distanceInfo.remainDistUnit!!
    }

    /**
     * Needs the exact same runtime class, then compares type and all four records through their
     * own equals. source is not compared. DistanceInfo equality looks only at distance, so entries
     * with different remainDist values still count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MeteorInfo

        if (type != other.type) return false
        if (weatherInfo != other.weatherInfo) return false
        if (locationInfo != other.locationInfo) return false
        if (distanceInfo != other.distanceInfo) return false
        if (pavementUgcInfo != other.pavementUgcInfo) return false

        return true
    }

    /**
     * 沿途是否有关键事件
     */
    fun isCritical(): Boolean {
        // True when either the road condition is severe or the weather is flagged critical.
        // needReducePriority returns the opposite.
        return isSevereRoadCondition() || isWeatherCritical()
    }

    /**
     * 路况是否为严重路况
     */
    fun isSevereRoadCondition(): Boolean {
        // Severity 4 and above counts as severe: 3 gives false and 4 gives true. The default 0 is
        // never severe.
        return pavementUgcInfo.severityType >= 4
    }

    /**
     * 天气是否为危险天气
     */
    fun isWeatherCritical(): Boolean {
        return weatherInfo.isCritical
    }

    /**
     * Combines the same fields as equals with the multiply-by-31 scheme, so equal entries hash
     * alike. Changes to remainDist leave the hash unchanged.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + weatherInfo.hashCode()
        result = 31 * result + locationInfo.hashCode()
        result = 31 * result + distanceInfo.hashCode()
        result = 31 * result + pavementUgcInfo.hashCode()
        return result
    }

    /**
     * The return type is nullable, so callers must handle a null result.
     */
    abstract fun copy(): MeteorInfo?

    /**
     * 距离信息变化后的回调
     */
    protected abstract fun notifyChanged()

    /**
     * 判断路段信息是否为有描述的严重路况
     */
    fun hasSevereDescribedPavement(): Boolean {
        // Needs the same severity threshold as isSevereRoadCondition plus at least one text that
        // is not empty. TextUtils.isEmpty treats null as empty, so severity 4 with both texts null
        // gives false, and with only visDescription filled gives true.
        return pavementUgcInfo.severityType >= 4 && (!TextUtils.isEmpty(pavementUgcInfo.description) || !TextUtils.isEmpty(
            pavementUgcInfo.visDescription
        ))
    }

    /**
     * Prints the type and the four records through their own toString. source is left out.
     */
    override fun toString(): String {
        return "MeteorInfo(" +
                "type=$type, " +
                "locationInfo=$locationInfo, " +
                "distanceInfo=$distanceInfo, " +
                "pavementUgcInfo=$pavementUgcInfo, " +
                "weatherInfo=$weatherInfo" +
                ")"
    }

    /**
     * 位置信息
     */
    class LocationInfo {
        /**
         * 城市名称
         */
        var cityName: String? = null

        /**
         * 所属城市
         */
        var cityId = 0

        /**
         * 城市所在最近道路
         */
        var cityRoadName: String? = null
        /**
         * The two point forms are kept side by side; copy, equals and hashCode each handle them
         * separately.
         */
        var point: GeoPoint2? = null
        var geoPoint: GeoPoint? = null

        /**
         * 优先级
         */
        var priority = 0

        /**
         * 到达时间
         */
        var arriveTime = 0L

        /**
         * Builds a new LocationInfo field by field. Both points are rebuilt through their
         * constructors, so the copy shares no point object with this one. The result is never null
         * despite the nullable type.
         */
        fun copy(): LocationInfo? {
            val data = LocationInfo()
            data.cityName = this.cityName
            data.cityId = this.cityId
            data.cityRoadName = this.cityRoadName
            data.point = this.point?.let { GeoPoint2(it) }
            data.geoPoint = this.geoPoint?.let { GeoPoint(it) }
            data.priority = this.priority
            data.arriveTime = this.arriveTime
            return data
        }

        /**
         * Compares every field, including priority and arriveTime, so two records for the same
         * place with different arrival times are unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as LocationInfo

            if (cityId != other.cityId) return false
            if (priority != other.priority) return false
            if (arriveTime != other.arriveTime) return false
            if (cityName != other.cityName) return false
            if (cityRoadName != other.cityRoadName) return false
            if (point != other.point) return false
            if (geoPoint != other.geoPoint) return false

            return true
        }

        override fun hashCode(): Int {
            var result = cityName?.hashCode() ?: 0
            result = 31 * result + (cityRoadName?.hashCode() ?: 0)
            result = 31 * result + cityId
            result = 31 * result + (point?.hashCode() ?: 0)
            result = 31 * result + (geoPoint?.hashCode() ?: 0)
            result = 31 * result + priority
            // Folds the 64-bit arrival time into an Int by XORing its high half into its low half.
            // For example, 4294967301 (2^32 + 5) gives 5 xor 1 = 4.
            result = 31 * result + (arriveTime xor (arriveTime ushr 32)).toInt()
            return result
        }

        override fun toString(): String {
            return "LocationInfo(" +
                    "cityName=$cityName, " +
                    "cityId=$cityId, " +
                    "cityRoadName=$cityRoadName, " +
                    "point=$point, " +
                    "geoPoint=$geoPoint, " +
                    "priority=$priority, " +
                    "arriveTime=$arriveTime" +
                    ")"
        }

    }

    /**
     * 距离信息
     */
    class DistanceInfo {
        /**
         * 距离当前地点的距离
         */
        var distance = 0

        /**
         * 剩余距离
         */
        var remainDistStr: String? = null
        var remainDistUnit: String? = null
        @JvmField
        var remainDist = 0

        /**
         * 沿路线距起点的距离
         */
        var addDist = 0
        /**
         * Copies all five fields into a new instance and never returns null.
         */
        fun copy(): DistanceInfo? {
            val data = DistanceInfo()
            data.distance = distance
            data.remainDistStr = remainDistStr
            data.remainDistUnit = remainDistUnit
            data.remainDist = remainDist
            data.addDist = addDist
            return data
        }

        /**
         * 更新相对距离
         * @param baseDistance 相对距离基准值
         */
        fun updateRemainDist(baseDistance: Int) {
            // A base beyond this entry gives a negative value, which is kept as it is. For
            // example, 30000 − 45000 = −15000.
            remainDist = distance - baseDistance
        }

        /**
         * Only distance decides equality. The remaining-distance fields and addDist are ignored,
         * and MeteorInfo.equals inherits this.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as DistanceInfo

            if (distance != other.distance) return false

            return true
        }

        override fun hashCode(): Int {
            return distance
        }

        override fun toString(): String {
            return "DistanceInfo(" +
                    "distance=$distance, " +
                    "remainDistStr=$remainDistStr, " +
                    "remainDistUnit=$remainDistUnit, " +
                    "remainDist=$remainDist" +
                    ")"
        }

    }

    /**
     * 路况信息
     */
    class PavementUgcInfo {
        /**
         * ID
         */
        var id: Long = 0

        /**
         * 事件道路
         */
        var roadName: String? = null

        /**
         * 事件严重程度
         */
        var severityType: Int = 0

        /**
         * 事件描述
         */
        var description: String? = null

        /**
         * 事件图文描述
         */
        var visDescription: String? = null

        /**
         * 事件类型
         */
        var eventType: Int = 0

        /**
         * 是否使用路况图标
         */
        var isUsePavementIcon: Boolean = false

        constructor()
        /**
         * Sets only the three fields that hasSevereDescribedPavement reads. id, roadName,
         * eventType and the icon flag keep their defaults.
         */
        constructor(severityType: Int, description: String?, visDescription: String?) {
            this.severityType = severityType
            this.description = description
            this.visDescription = visDescription
        }

        /**
         * Copies all seven fields into a new instance. The strings are shared, since they are
         * immutable.
         */
        fun copy(): PavementUgcInfo? {
            val data = PavementUgcInfo()
            data.id = this.id
            data.roadName = this.roadName
            data.severityType = this.severityType
            data.description = this.description
            data.visDescription = this.visDescription
            data.eventType = this.eventType
            data.isUsePavementIcon = this.isUsePavementIcon
            return data
        }

        /**
         * Compares all seven fields, so two events that differ only in id are unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as PavementUgcInfo

            if (id != other.id) return false
            if (severityType != other.severityType) return false
            if (eventType != other.eventType) return false
            if (isUsePavementIcon != other.isUsePavementIcon) return false
            if (roadName != other.roadName) return false
            if (visDescription != other.visDescription) return false
            if (description != other.description) return false

            return true
        }

        override fun hashCode(): Int {
            // Starts from the id folded to an Int, the same way as LocationInfo's arriveTime, then
            // mixes in the other fields with factor 31.
            var result = (id xor (id ushr 32)).toInt()
            result = 31 * result + (roadName?.hashCode() ?: 0)
            result = 31 * result + severityType
            result = 31 * result + (description?.hashCode() ?: 0)
            result = 31 * result + (visDescription?.hashCode() ?: 0)
            result = 31 * result + eventType
            result = 31 * result + isUsePavementIcon.hashCode()
            return result
        }

        override fun toString(): String {
            return "PavementUgcInfo(" +
                    "id=$id, " +
                    "roadName=$roadName, " +
                    "severityType=$severityType, " +
                    "description=$description, " +
                    "visDescription=$visDescription, " +
                    "eventType=$eventType, " +
                    "isUsePavementIcon=$isUsePavementIcon" +
                    ")"
        }

    }

    /**
     * 天气信息
     */
    class WeatherInfo {
        /**
         * 天气状况
         */
        var climate: String? = null

        /**
         * 气温
         */
        var temperature: String? = null

        /**
         * 天气图标 URL -日间
         */
        var dayIconUrl: String? = null

        /**
         * 天气图标 URL -夜间
         */
        var nightIconUrl: String? = null

        /**
         * 天气是否为危险天气
         */
        var isCritical: Boolean = false

        /**
         * Copies all five fields into a new instance and never returns null.
         */
        fun copy(): WeatherInfo? {
            val data = WeatherInfo()
            data.climate = this.climate
            data.temperature = this.temperature
            data.dayIconUrl = this.dayIconUrl
            data.nightIconUrl = this.nightIconUrl
            data.isCritical = this.isCritical
            return data
        }

        /**
         * All five fields must match, so a change to either icon URL alone makes two records
         * unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as WeatherInfo

            if (isCritical != other.isCritical) return false
            if (climate != other.climate) return false
            if (temperature != other.temperature) return false
            if (dayIconUrl != other.dayIconUrl) return false
            if (nightIconUrl != other.nightIconUrl) return false

            return true
        }

        override fun hashCode(): Int {
            var result = climate?.hashCode() ?: 0
            result = 31 * result + (temperature?.hashCode() ?: 0)
            result = 31 * result + (dayIconUrl?.hashCode() ?: 0)
            result = 31 * result + (nightIconUrl?.hashCode() ?: 0)
            result = 31 * result + isCritical.hashCode()
            return result
        }

        override fun toString(): String {
            return "WeatherInfo(" +
                    "climate=$climate, " +
                    "temperature=$temperature, " +
                    "dayIconUrl=$dayIconUrl, " +
                    "nightIconUrl=$nightIconUrl, " +
                    "isCritical=$isCritical" +
                    ")"
        }

    }
}
