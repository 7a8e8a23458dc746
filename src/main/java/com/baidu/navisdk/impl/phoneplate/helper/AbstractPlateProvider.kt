/*
 * Picks a plate provider by vehicle type and holds shared helpers for plates and passes. The
 * companion sends parseBundle and createPlate to one of three provider objects (2 motorcycle, 3
 * truck, any other value the car provider). Its other helpers parse pass lists fetched from
 * AccountManager, hash or compare comma-separated id strings while ignoring order, brackets and
 * whitespace, and decide whether a plate counts as new energy. Subclasses create, parse and save
 * plates of their own PlateInfo type. Several public helpers are one-line aliases of the ones
 * below them.
 */
package com.baidu.navisdk.impl.phoneplate.helper

import android.os.Bundle
import android.text.TextUtils
import com.baidu.navisdk.api.plate.constant.PlateConstants
import com.baidu.navisdk.api.plate.data.PlateBundle
import com.baidu.navisdk.api.plate.data.PlateInfo
import com.baidu.navisdk.api.plate.data.PlateInfo2
import com.baidu.navisdk.framework.AccountManager
import com.baidu.navisdk.impl.phoneplate.data.PlateBundleImpl
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.regex.Pattern

/**
 * 车牌数据提供抽象类
 */
internal abstract class AbstractPlateProvider<T : PlateInfo> {

    internal companion object PlateHelperUtils {

        fun checkNewEnergy(plateInfo: PlateInfo): Boolean = needsPlateCheck(plateInfo)

        fun queryPileList(plate: String, vehicle: Int, region: Int): ArrayList<PlateBundle> = getPassList(plate, vehicle, region)

        fun isDifferent(lastPlate: String, currentPlate: String): Boolean = isPlateNumberChanged(lastPlate, currentPlate)

        fun hashOf(passId: String?): Int = hashPassportIds(passId)

        /** The provider of a vehicle type: 2 motorcycle, 3 truck, any other a car. */
        private fun providerOf(vehicleType: Int): AbstractPlateProvider<*> = when (vehicleType) {
            2 -> MotorPlateHelper
            3 -> TruckPlateHelper
            else -> PlateDataProvider
        }

        /**
         * The sub vehicle type is passed as the provider's first argument, and the car provider
         * treats that argument as the energy type.
         */
        fun parseBundle(bundle: Bundle, vehicleType: Int, subVehicleType: Int): PlateInfo =
            providerOf(vehicleType).parseBundle(subVehicleType, bundle)

        fun createPlateInfo(vehicleType: Int, subVehicleType: Int): PlateInfo =
            providerOf(vehicleType).createPlate(vehicleType, subVehicleType)

        /**
         * Gives the same hash for the same set of ids in any order. For example "[3, 1, 2]"
         * becomes "3,1,2", then the sorted array ["1","2","3"], then its content hash. A null or
         * empty input gives 0.
         */
        fun hashPassportIds(passId: String?): Int {
            if (passId.isNullOrEmpty()) return 0
            // The character class matches '[' or ']', and \s* removes whitespace.
            val ids = passId.replace("""[]\[]|\s*""".toRegex(), "")
            // Trailing empty pieces are dropped, so "1,2," hashes like "1,2". The sort is by
            // string, so "10" comes before "2".
            return ids.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().run {
                sort()
                contentHashCode()
            }
        }

        /**
         * A null object yields a bundle holding only PlateBundleImpl's own defaults. A missing key
         * takes the default given here, for example vehicle_type 1 and city_id -1.
         */
        fun parsePassInfo(obj: JSONObject?): PlateBundle {
            return PlateBundleImpl().apply {
                obj?.also {
                    subtitle = it.optString("pass_id", "")
                    title = it.optString("plate", "")
                    type = it.optInt("vehicle_type", 1)
                    duration = it.optLong("register_date", 0)
                    time = it.optLong("expire_date", 0)
                    size = it.optInt("status", 0)
                    label = it.optString("pass_title", "")
                    id = it.optInt("city_id", -1)
                    owner = it.optString("city_name", "")
                    path = it.optString("info_ids", "")
                    url = it.optString("limit_rule", "")
                }
            }
        }

        fun parsePassList(jsonArray: JSONArray?): ArrayList<PlateBundle> {
            val list = ArrayList<PlateBundle>()
            if (jsonArray == null) return list

            // An entry that is not a JSON object throws, is logged and is skipped, so the list can
            // be shorter than the array.
            for (i in 0 until jsonArray.length()) {
                try {
                    list.add(parsePassInfo(jsonArray.getJSONObject(i)))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            return list
        }

        fun getPassList(plate: String, vehicle: Int, region: Int): ArrayList<PlateBundle> {
            return parsePassList(AccountManager.getPassportList(vehicle, region, plate))
        }

        /**
         * A PlateInfo2 with flag 1 or the configured energy type passes without a check. Every
         * other plate must match the new-energy plate number pattern.
         */
        fun needsPlateCheck(plateInfo: PlateInfo): Boolean {
            return if (plateInfo is PlateInfo2 && (plateInfo.flag == 1 || plateInfo.energyType == PlateConstants.plateTypeId)) {
                true
            } else {
                isValidPlateNumber(plateInfo)
            }
        }

        // 新能源车牌：8位，D/F 位于第3位或末位
        private fun isValidPlateNumber(plateInfo: PlateInfo): Boolean {
            val plateNumber = plateInfo.plateNumber
            // Eight characters are required, with D or F either third or last. For example
            // "AAD12345" and "AA12345F" match, but "AAA1234D5" is too long.
            return !TextUtils.isEmpty(plateNumber) && plateNumber.length == 8 && Pattern.matches("(^.{2})(([DdFf].{5})|.{5}[DdFf])", plateNumber)
        }

        /**
         * Identical strings are unchanged, and one empty side always counts as changed. Otherwise
         * the cleaned, sorted id lists are compared, so "[1,2]" and "2, 1" count as unchanged.
         */
        fun isPlateNumberChanged(lastPlate: String, currentPlate: String): Boolean {
            return !TextUtils.equals(lastPlate, currentPlate) && (TextUtils.isEmpty(lastPlate) || TextUtils.isEmpty(currentPlate) || run {
                val lastPlateIds = lastPlate.replace("""[]\[]|\s*""".toRegex(), "").split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                val currentPlateIds = currentPlate.replace("""[]\[]|\s*""".toRegex(), "").split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // The returns inside run leave isPlateNumberChanged itself, because run is inline.
                if (lastPlateIds.size != currentPlateIds.size) return true
                lastPlateIds.sort()
                currentPlateIds.sort()
                lastPlateIds.indices.forEach {
                    if (!TextUtils.equals(lastPlateIds[it], currentPlateIds[it])) {
                        return true
                    }
                }
                false
            })
        }
    }

    abstract fun createPlate(typeId: Int, plateType: Int): T

    abstract fun parseBundle(typeId: Int, bundle: Bundle): T

    abstract fun parseJson(typeId: Int, plateJson: JSONObject, isNav: Boolean): T

    abstract fun savePlate(plateInfo: PlateInfo)
}
