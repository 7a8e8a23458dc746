/*
 * Loads, saves and parses car plates. Settings keep two separate records: a new-energy plate
 * (energy type 1) and an ordinary plate. createPlate reads one of them from BNSettingManager, and
 * savePlate writes a plate back to the record that matches its energy type. parseBundle and
 * parseJson build a fresh CarPlateInfoImpl from a Bundle or a JSON object and save nothing; they
 * only read the locally stored charging preference. For the multi flag string, bits count from its
 * rightmost character, and only bit 0 is used, as the area plate value.
 */
package com.baidu.navisdk.impl.phoneplate.helper

import android.os.Bundle
import android.text.TextUtils
import com.baidu.navisdk.BNaviModuleManager
import com.baidu.navisdk.api.plate.constant.PlateConstants
import com.baidu.navisdk.api.plate.data.PlateInfo
import com.baidu.navisdk.api.plate.data.PlateInfo2
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.impl.phoneplate.data.CarPlateInfoImpl
import com.baidu.navisdk.impl.phoneplate.utils.ChargingPreferUtils
import com.baidu.navisdk.util.common.LogModule
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

internal object PlateDataProvider : AbstractPlateProvider<PlateInfo2>() {

    /**
     * Reads the new-energy settings keys. Null strings become "", and the energy type is fixed at
     * 1.
     */
    private fun loadEnergyPlate(): PlateInfo2 {
        val plateInfo2 = CarPlateInfoImpl()
        plateInfo2.setBrand(BNSettingManager.getEnergyDefaultPlate() ?: "")
        plateInfo2.setModel(BNSettingManager.getEngPassportIds() ?: "")
        plateInfo2.setEtcClass(BNSettingManager.getEngEtcClass())
        plateInfo2.setEtcColor(BNSettingManager.getEngEtcColor())
        plateInfo2.setFlag(BNSettingManager.getEngIsEtc())
        plateInfo2.setBrandId(BNSettingManager.getEngBrandId())
        plateInfo2.setNewEnergyTag(BNSettingManager.getIsNewEnergyCar())
        plateInfo2.setNewEnergyExt(BNSettingManager.getNewEnergyCarExt())
        plateInfo2.setBrand2(BNSettingManager.getNewEnergyBrand() ?: "")
        plateInfo2.setBrandModel(BNSettingManager.getNewEnergyBrandModel() ?: "")
        plateInfo2.setBrandName(BNSettingManager.getNewEnergyBrandName() ?: "")
        plateInfo2.setIcon(BNSettingManager.getEngCarIcon())
        plateInfo2.setEnergyType(1)
        // The charging preference is built from values already set on this object, so this call
        // must stay after the setters above.
        plateInfo2.setChargingPrefer(ChargingPreferUtils.createChargingPrefer(plateInfo2.owner, plateInfo2.province))
        return plateInfo2
    }

    /**
     * Besides the plain fields, this stores the remaining mileage from extra.x and the charging
     * preference serialized as a string.
     */
    private fun saveEnergyPlate(plateInfo: PlateInfo2) {
        BNSettingManager.setEngEtcClass(plateInfo.width)
        BNSettingManager.setEngEtcColor(plateInfo.height)
        BNSettingManager.setEngIsEtc(plateInfo.seatCount)
        BNSettingManager.setEngBrandId(plateInfo.count)
        BNSettingManager.setIsNewEnergyCar(plateInfo.cityCode)
        BNSettingManager.setNewEnergyBrand(plateInfo.owner)
        BNSettingManager.setNewEnergyBrandModel(plateInfo.region)
        BNSettingManager.setNewEnergyBrandName(plateInfo.color)
        BNSettingManager.setEngCarIcon(plateInfo.modelName)
        BNSettingManager.setNewEnergyCarExt(plateInfo.province)
        BNSettingManager.setEngPassportIds(plateInfo.brandTag)
        BNSettingManager.setEnergyDefaultPlate(plateInfo.plateNumber)
        BNSettingManager.setNewEnergyRemainMileage(plateInfo.extra.x)
        BNSettingManager.setLocalChargingPrefer(ChargingPreferUtils.chargingPreferToString(plateInfo.extra))
    }

    /**
     * The plate number comes from BNaviModuleManager, not BNSettingManager. The energy type is
     * fixed at 0, and no charging preference is built.
     */
    private fun loadCarPlate(): PlateInfo2 {
        val plateInfo2 = CarPlateInfoImpl()
        plateInfo2.setBrand(BNaviModuleManager.getCarNum() ?: "")
        plateInfo2.setModel(BNSettingManager.getCarPassportIds() ?: "")
        plateInfo2.setEtcClass(BNSettingManager.getEtcClass())
        plateInfo2.setEtcColor(BNSettingManager.getEtcColor())
        plateInfo2.setFlag(BNSettingManager.getIsEtc())
        plateInfo2.setStatus(BNSettingManager.getIsPickUp())
        plateInfo2.setBrandId(BNSettingManager.getBrandId())
        plateInfo2.setIcon(BNSettingManager.getCarIcon())
        plateInfo2.setEnergyType(0)
        return plateInfo2
    }

    /**
     * Writes only the ordinary-car keys. The plate number goes through setCarPlateToLocal, and no
     * charging preference is stored.
     */
    private fun saveCarPlate(plateInfo: PlateInfo2) {
        BNSettingManager.setEtcClass(plateInfo.width)
        BNSettingManager.setEtcColor(plateInfo.height)
        BNSettingManager.setIsEtc(plateInfo.seatCount)
        BNSettingManager.setIsPickUp(plateInfo.type)
        BNSettingManager.setBrandId(plateInfo.count)
        BNSettingManager.setCarIcon(plateInfo.modelName)
        BNSettingManager.setCarPassportIds(plateInfo.brandTag)
        BNSettingManager.setCarPlateToLocal(plateInfo.plateNumber)
    }

    /**
     * Bit 0 is the last character. For "0101", bit 0 gives index 3 and returns "1", bit 1 gives
     * index 2 and returns "0", and bit 5 gives index -2 and returns "0".
     */
    private fun getMultiFlagByIndex(bitIndex: Int, multiFlag: String?): String {
        if (LogModule.CAR_PLATE.isEnabled) {
            LogModule.CAR_PLATE.print("PhonePlateImpl", "getMultiFlagByIndex: $bitIndex, $multiFlag")
        }
        // A negative bit index throws IllegalArgumentException, while a null or empty flag string
        // returns "0".
        require(bitIndex >= 0) { "getMultiFlagByIndex bitIndex can not < 0" }
        if (multiFlag.isNullOrEmpty()) {
            return "0"
        }
        val index: Int = multiFlag!!.length - bitIndex - 1
        return if (index < 0) {
            "0"
        } else {
            multiFlag[index].toString()
        }
    }

    /**
     * A plate that is not a PlateInfo2 is ignored. Energy type 1 goes to the new-energy keys, and
     * every other value goes to the ordinary-car keys.
     */
    override fun savePlate(plateInfo: PlateInfo) {
        if (plateInfo !is PlateInfo2) {
            return
        }
        if (plateInfo.energyType == 1) {
            saveEnergyPlate(plateInfo)
        } else {
            saveCarPlate(plateInfo)
        }
    }

    /**
     * typeId is not used. Only plateType 1 loads the new-energy record.
     */
    override fun createPlate(typeId: Int, plateType: Int): PlateInfo2 {
        return if (plateType == 1) loadEnergyPlate() else loadCarPlate()
    }

    /**
     * A missing key takes a default: -1 for the ETC values, 0 for the other ints and "" for
     * strings. tag is always 1.
     */
    override fun parseBundle(plateType: Int, bundle: Bundle): PlateInfo2 {
        val plateInfo2 = CarPlateInfoImpl()
        plateInfo2.setBrand(bundle.getString("navigationPlate", ""))
        plateInfo2.tag = 1
        plateInfo2.setModel(bundle.getString("pass_ids", ""))
        plateInfo2.setPowerType(bundle.getInt("carType", 0))
        plateInfo2.setEtcClass(bundle.getInt("etcClass", -1))
        plateInfo2.setEtcColor(bundle.getInt("etcColor", -1))
        plateInfo2.setFlag(bundle.getInt("isEtc", -1))
        plateInfo2.setStatus(bundle.getInt("ext_tag", 0))
        plateInfo2.setIcon(bundle.getString("icon", ""))
        plateInfo2.setBrand2(bundle.getString("brand", ""))
        plateInfo2.setBrandModel(bundle.getString("brandModel", ""))
        plateInfo2.setBrandName(bundle.getString("brandName", ""))
        plateInfo2.setBrandId(bundle.getInt("brandId", 0))
        plateInfo2.brandModelId = bundle.getInt("brandModelId", 0)
        plateInfo2.setNewEnergyTag(bundle.getInt("newEnergyTag", 0))
        plateInfo2.setNewEnergyExt(bundle.getString("newEnergyExt", ""))
        // With no plate number, the charging preference is parsed from the locally stored string.
        // Otherwise it comes from the province value just set.
        val newEnergyExt = if (plateInfo2.plateNumber.isEmpty()) {
            BNSettingManager.getLocalChargingPrefer()
        } else {
            plateInfo2.province
        }
        plateInfo2.setChargingPrefer(ChargingPreferUtils.createChargingPrefer(plateInfo2.owner, newEnergyExt))
        plateInfo2.setEnergyType(plateType)
        // Only a bundle with no keys at all leaves the area plate null. Otherwise the area plate
        // is bit 0 of the multi flag, or "0" when the key is absent.
        if (bundle.isEmpty) {
            plateInfo2.setAreaPlate(null)
        } else {
            if (bundle.containsKey(PlateConstants.multiFlagKey)) {
                plateInfo2.multiFlag = bundle.getString(PlateConstants.multiFlagKey, null)
            } else {
                plateInfo2.multiFlag = null
            }
            plateInfo2.setAreaPlate(getMultiFlagByIndex(0, plateInfo2.multiFlag))
        }
        return plateInfo2
    }

    /**
     * The nav branch reads the same keys and defaults as parseBundle. The other branch reads
     * PlateConstants keys and also decodes a nested charging preference.
     */
    override fun parseJson(plateType: Int, plateJson: JSONObject, isNav: Boolean): PlateInfo2 {
        val plateInfo2 = CarPlateInfoImpl()
        if (isNav) {
            plateInfo2.setBrand(plateJson.optString("navigationPlate", ""))
            plateInfo2.tag = 1
            plateInfo2.setModel(plateJson.optString("pass_ids", ""))
            plateInfo2.setPowerType(plateJson.optInt("carType", 0))
            plateInfo2.setEtcClass(plateJson.optInt("etcClass", -1))
            plateInfo2.setEtcColor(plateJson.optInt("etcColor", -1))
            plateInfo2.setFlag(plateJson.optInt("isEtc", -1))
            plateInfo2.setStatus(plateJson.optInt("ext_tag", 0))
            plateInfo2.setIcon(plateJson.optString("icon", ""))
            plateInfo2.setBrand2(plateJson.optString("brand", ""))
            plateInfo2.setBrandModel(plateJson.optString("brandModel", ""))
            plateInfo2.setBrandName(plateJson.optString("brandName", ""))
            plateInfo2.setBrandId(plateJson.optInt("brandId", 0))
            plateInfo2.brandModelId = plateJson.optInt("brandModelId", 0)
            plateInfo2.setNewEnergyTag(plateJson.optInt("newEnergyTag", 0))
            plateInfo2.setNewEnergyExt(plateJson.optString("newEnergyExt", ""))
            val newEnergyExt = if (plateInfo2.plateNumber.isEmpty()) {
                BNSettingManager.getLocalChargingPrefer()
            } else {
                plateInfo2.province
            }
            plateInfo2.setChargingPrefer(ChargingPreferUtils.createChargingPrefer(plateInfo2.owner, newEnergyExt))
            plateInfo2.setEnergyType(plateType)
            // Unlike parseBundle, the area plate here is null whenever the plate number is empty,
            // even when other keys are present.
            if (plateInfo2.plateNumber.isEmpty()) {
                plateInfo2.setAreaPlate(null)
            } else {
                if (plateJson.has(PlateConstants.multiFlagKey)) {
                    plateInfo2.multiFlag = plateJson.optString(PlateConstants.multiFlagKey, null)
                } else {
                    plateInfo2.multiFlag = null
                }
                plateInfo2.setAreaPlate(getMultiFlagByIndex(0, plateInfo2.multiFlag))
            }
        } else {
            // In this branch a missing int reads as 0 and a missing string as "". The area plate
            // is not set here.
            plateInfo2.setBrand(plateJson.optString(PlateConstants.plateKey))
            plateInfo2.tag = plateJson.optInt(PlateConstants.tagKey)
            plateInfo2.setBrand2(plateJson.optString(PlateConstants.brandKey))
            plateInfo2.setBrandId(plateJson.optInt(PlateConstants.brandIdKey))
            plateInfo2.setBrandModel(plateJson.optString(PlateConstants.brandModelKey))
            plateInfo2.setBrandName(plateJson.optString(PlateConstants.brandNameKey))
            plateInfo2.setNewEnergyTag(plateJson.optInt(PlateConstants.newEnergyTagKey))
            plateInfo2.setIcon(plateJson.optString(PlateConstants.iconKey))
            plateInfo2.multiFlag = plateJson.optString(PlateConstants.multiFlagKey)
            plateInfo2.setPowerType(plateJson.optInt(PlateConstants.carTypeKey))
            plateInfo2.setFlag(plateJson.optInt(PlateConstants.isEtcKey))
            plateInfo2.setStatus(plateJson.optInt(PlateConstants.extTagKey))
            plateInfo2.setEnergyType(plateType)
            // The preference JSON needs the charge and pile entries. If either is missing, parsing
            // "" throws, and the plate keeps no charging preference from this JSON. Mileage and
            // brand pile are optional.
            val chargingPreferJson = plateJson.optString(PlateConstants.newEnergyExtKey)
            if (!chargingPreferJson.isNullOrEmpty()) {
                try {
                    val chargingPreferObj = JSONObject(chargingPreferJson)
                    val chargingPreferImpl = CarPlateInfoImpl.ChargingPreferImpl()
                    chargingPreferImpl.setSize(chargingPreferObj.optInt(PlateConstants.mileageKey, PlateConstants.maxLength))
                    val chargingJson = chargingPreferObj.optString(PlateConstants.chargeKey)
                    val obj = JSONObject(chargingJson)
                    // A missing or non-integer start falls back to 20, and an end falls back to
                    // 90. For example "abc" gives 20.
                    chargingPreferImpl.setIndex(obj.optString(PlateConstants.startKey).let {
                        if (TextUtils.isEmpty(it)) {
                            20
                        } else {
                            it.toIntOrNull() ?: 20
                        }
                    })
                    chargingPreferImpl.setWeight(obj.optString(PlateConstants.endKey).let {
                        if (TextUtils.isEmpty(it)) {
                            90
                        } else {
                            it.toIntOrNull() ?: 90
                        }
                    })
                    val chargingConnectorArray = JSONArray(chargingPreferObj.optString(PlateConstants.pileKey))
                    val chargingConnectorList = ArrayList<Int>()
                    for (i in 0 until chargingConnectorArray.length()) {
                        // A non-numeric array element is stored as 0.
                        chargingConnectorList.add(i, chargingConnectorArray.optInt(i))
                    }
                    chargingPreferImpl.setIndexes(chargingConnectorList)
                    if (chargingPreferObj.has(PlateConstants.brandPileKey)) {
                        chargingPreferImpl.setBrandPile(chargingPreferObj.optString(PlateConstants.brandPileKey))
                    }
                    // Set only once every step above has parsed without an exception.
                    plateInfo2.setChargingPrefer(chargingPreferImpl)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return plateInfo2
    }
}
