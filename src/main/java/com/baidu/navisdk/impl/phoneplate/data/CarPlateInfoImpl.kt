/*
 * Holds a car plate as a mutable PlateInfo2. Setters fill private fields, and interface getters
 * read them back under names that often differ from the field they return. carType, mileage and
 * brandName are derived by PlateInfo2.PlateDataHelper, and the pile list is queried from
 * PlateHelperUtils on each read. The nested ChargingPreferImpl keeps its charging thresholds in
 * fields but reads remaining mileage and charge interval from BNSettingManager. Process-wide
 * first-read flags overwrite those two settings once. equals and toString reach into that
 * preference object, so comparing or printing a plate can trigger those setting writes.
 */
package com.baidu.navisdk.impl.phoneplate.data

import com.baidu.navisdk.api.plate.constant.PlateConstants
import com.baidu.navisdk.api.plate.data.PlateBundle
import com.baidu.navisdk.api.plate.data.PlateInfo2
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.impl.phoneplate.helper.AbstractPlateProvider
import com.baidu.navisdk.util.common.LogModule

internal class CarPlateInfoImpl : PlateInfo2 {
    // 车牌号
    private var fullPlate: String = ""

    /**
     * Public with no setter, so only direct assignment changes it. equals, hashCode and toString
     * include it.
     */
    var multiFlag: String? = null

    // 几座车
    private var etc: Int = -1

    //车型图标
    private var icon: String = ""

    // 车类型
    private var subVehicleType: Int = 0

    /**
     * Public and assigned directly. It is compared and hashed like the private fields.
     */
    var tag: Int = 0

    /**
     * Read back as flag and written only through setPowerType.
     */
    private var powerType: Int = 0

    // 区域车牌
    private var areaPlate: String? = null

    /**
     * Stays -1 until setEtcClass runs and is read back through getWidth.
     */
    private var etcClass: Int = -1

    /**
     * Stays -1 until setEtcColor runs and is read back through getHeight.
     */
    private var etcColor: Int = -1

    // 是否皮卡
    private var pickUp: Int = 0

    // 品牌、车型合一的id
    var brandModelId: Int = 0

    // 车系车款id
    private var brandId: Int = 0

    /**
     * Read back through getCityCode.
     */
    private var newEnergyTag: Int = 0

    // 品牌
    private var brand: String = ""

    // 车型模型
    private var brandModel: String = ""

    // 车品牌名称
    private var color: String = ""
    /**
     * Returns the value stored by setBrandName.
     */
    override fun getColor(): String = color

    /**
     * Read back through getProvince.
     */
    private var newEnergyExt: String = ""

    /**
     * Written by setModel and read as brandTag. equals and hashCode handle it through
     * PlateHelperUtils.isDifferent and hashOf, not plain string equality.
     */
    private var passportIds: String = ""

    // 充电习惯
    private var chargingPrefer: PlateInfo2.PlateExtra = ChargingPreferImpl()

    // 是否是新能源
    @Suppress("unused")
    val isNewEnergy: Boolean
        get() = AbstractPlateProvider.PlateHelperUtils.checkNewEnergy(this)

    // 车辆类型
    override val carType: Int
        get() = PlateInfo2.PlateDataHelper.getVersion(this)

    /**
     * mileage and brandName are derived on every read by PlateInfo2.PlateDataHelper from this
     * object, not stored.
     */
    override val mileage: String
        get() = PlateInfo2.PlateDataHelper.getSubtitle(this)

    // 完整车牌号码
    override val plateNumber: String
        get() = fullPlate

    override val flag: Int
        get() = powerType

    // 车座数
    override val seatCount: Int
        get() = etc

    // 车类型
    override val energyType: Int
        get() = subVehicleType

    override val brandName: String
        get() = PlateInfo2.PlateDataHelper.getTitle(this)

    //车型图标
    override val modelName: String
        get() = icon

    override val brandTag: String
        get() = passportIds

    //区域车牌号
    override fun getNumber(): String? =
        areaPlate

    override fun getProvince(): String =
        newEnergyExt

    override fun getCityCode(): Int =
        newEnergyTag

    // 是否皮卡
    override fun getType(): Int =
        pickUp

    override fun getRegion(): String =
        brandModel

    override fun getOwner(): String =
        brand

    override fun getWidth(): Int =
        etcClass

    override fun getHeight(): Int =
        etcColor

    override fun getCount(): Int =
        brandId

    override fun getExtra(): PlateInfo2.PlateExtra =
        chargingPrefer

    /**
     * Nothing is cached in this object: every read calls queryPileList with the current plate
     * number, carType and energyType.
     */
    override val pileList: ArrayList<PlateBundle>
        get() = AbstractPlateProvider.PlateHelperUtils.queryPileList(plateNumber, carType, energyType)

    /**
     * Runs one pile query and returns the first bundle whose region equals id. With no match it
     * returns a new PlateBundleImpl, so the result is never null.
     */
    override fun findPileById(id: String?): PlateBundle {
        return pileList.find { it.region == id } ?: PlateBundleImpl()
    }

    // 设置车牌号
    override fun setBrand(brand: String) {
        // The argument becomes plateNumber. The brand string is written by setBrand2 instead.
        this.fullPlate = brand
    }

    /**
     * Stored as passportIds and read back as brandTag.
     */
    override fun setModel(model: String) {
        this.passportIds = model
    }

    // 设置车座数
    override fun setFlag(flag: Int) {
        // Stored as etc and read back as seatCount, which starts at -1.
        this.etc = flag
    }

    // 设置车类型
    override fun setEnergyType(energyType: Int) {
        // Read back as energyType, which requestInfo sends as electric_plate_type.
        this.subVehicleType = energyType
    }

    // 设置是否皮卡
    override fun setStatus(status: Int) {
        // Read back by getType, which requestInfo sends as ext_tag.
        this.pickUp = status
    }

    @Suppress("unused")
    fun setPowerType(powerType: Int) {
        // Read back as flag.
        this.powerType = powerType
    }

    // 区域车牌号
    @Suppress("unused")
    fun setAreaPlate(areaPlate: String?) {
        // Read back through getNumber and may be null.
        this.areaPlate = areaPlate
    }

    @Suppress("unused")
    fun setIcon(icon: String) {
        // Read back as modelName.
        this.icon = icon
    }

    @Suppress("unused")
    fun setEtcClass(etcClass: Int) {
        // Read back through getWidth.
        this.etcClass = etcClass
    }

    @Suppress("unused")
    fun setEtcColor(etcColor: Int) {
        // Read back through getHeight.
        this.etcColor = etcColor
    }

    @Suppress("unused")
    fun setBrandId(brandId: Int) {
        // Read back through getCount.
        this.brandId = brandId
    }

    @Suppress("unused")
    fun setNewEnergyTag(newEnergyTag: Int) {
        // Read back through getCityCode.
        this.newEnergyTag = newEnergyTag
    }

    // 品牌
    @Suppress("unused")
    fun setBrand2(brand: String) {
        // Stored as brand and read back through getOwner, not through brandName.
        this.brand = brand
    }

    @Suppress("unused")
    fun setBrandModel(brandModel: String) {
        // Read back through getRegion.
        this.brandModel = brandModel
    }

    // 品牌名称
    @Suppress("unused")
    fun setBrandName(brandName: String) {
        // Stored in color and read back through getColor, not through the brandName property.
        this.color = brandName
    }

    @Suppress("unused")
    fun setNewEnergyExt(newEnergyExt: String) {
        // Read back through getProvince.
        this.newEnergyExt = newEnergyExt
    }

    // 充电习惯
    @Suppress("unused")
    fun setChargingPrefer(chargingPrefer: PlateInfo2.PlateExtra) {
        // Replaces the default ChargingPreferImpl. getExtra returns it, and the plate's equals and
        // hashCode use its equality.
        this.chargingPrefer = chargingPrefer
    }

    ///////////////////////////////////////////////////////////////////////////
    // Inner Class
    ///////////////////////////////////////////////////////////////////////////

    class ChargingPreferImpl : PlateInfo2.PlateExtra {

        // 续航里程，剩余里程不超过该值
        @Suppress("unused")
        private var mileage: Int = 400

        // 充电开始阈值
        @Suppress("unused")
        private var chargeStart: Int = 20

        /**
         * Charge stop threshold, default 90, returned by getY and replaced by setWeight.
         */
        @Suppress("unused")
        private var chargeEnd: Int = 90

        /**
         * Returned by getSize. setSize writes mileage, not this field.
         */
        @Suppress("unused")
        private var chargePrefer: Int = 0

        // 具体充电桩
        @Suppress("unused")
        private var pileList: ArrayList<Int> = arrayListOf()

        // 品牌充电桩优先
        @Suppress("unused")
        private var brandPile: String? = null

        // 充电桩优先级
        @Suppress("unused")
        private var pilePrefers: Int = 0

        // 品牌充电桩优先级
        @Suppress("unused")
        private var pileBrandPrefers: String = ""

        // 真实续航里程
        @Suppress("unused")
        private var realMileage: Int = 400

        // 续航里程
        override fun getOffset(): Int {
            // Also the upper bound that getX applies to the stored remaining mileage after the
            // first read.
            return mileage
        }

        // 剩余里程，首次读取时以真实续航里程写入设置
        override fun getX(): Int {
            if (LogModule.CAR_PLATE.isEnabled()) {
                LogModule.CAR_PLATE.log(
                    TAG, "getRestMileage --> firstGetNeRemainMileage = " + Companion.firstGetNeRemainMileage
                )
            }
            // The flag lives in the companion, so the first call by any instance in the process
            // stores realMileage as the remaining mileage and returns it without the getOffset
            // cap. For example, realMileage 500 with mileage 400 returns 500.
            if (Companion.firstGetNeRemainMileage) {
                Companion.firstGetNeRemainMileage = false
                BNSettingManager.setNewEnergyRemainMileage(getFlags())
                if (LogModule.CAR_PLATE.isEnabled()) {
                    LogModule.CAR_PLATE.log(
                        TAG, "getRestMileage --> restMileage = " + getFlags()
                    )
                }
                return getFlags()
            }

            // Later calls read the setting (400 when unset) and cap it at getOffset. For example,
            // stored 350 with mileage 300 returns 300, and stored 250 returns 250.
            var restMileage = BNSettingManager.getInt(
                "nav_car_new_energy_remain_mileage",
                400
            )
            if (restMileage > getOffset()) {
                restMileage = getOffset()
            }
            if (LogModule.CAR_PLATE.isEnabled()) {
                LogModule.CAR_PLATE.log(
                    TAG, "getRestMileage --> restMileage = " + restMileage
                )
            }
            return restMileage
        }

        // 充电开始阈值
        override fun getDepth(): Int {
            return chargeStart
        }

        // 充电结束阈值
        override fun getY(): Int {
            return chargeEnd
        }

        /**
         * Returns chargePrefer, while setSize changes mileage.
         */
        override fun getSize(): Int {
            return chargePrefer
        }

        // 具体充电桩
        override fun getIndexes(): ArrayList<Int> {
            return pileList
        }

        // 品牌充电桩优先
        override fun getLabel(): String? {
            return brandPile
        }

        // 充电桩优先级
        override fun getZ(): Int {
            return pilePrefers
        }

        // 品牌充电桩优先级
        override fun getText(): String {
            return pileBrandPrefers
        }

        // 真实续航里程
        override fun getFlags(): Int {
            // realMileage, default 400, is the value the first getX in the process writes into
            // settings.
            return realMileage
        }

        // 当前剩余里程
        override fun setLength(restMileage: Int) {
            // Writes to settings, not to a field, so only later getX calls see it, capped by
            // mileage. A value set before the first getX in the process is overwritten there by
            // realMileage.
            BNSettingManager.setNewEnergyRemainMileage(restMileage)
        }

        // 充电开始阈值
        override fun setIndex(chargeStart: Int) {
            this.chargeStart = chargeStart
        }

        // 充电结束阈值
        override fun setWeight(chargeEnd: Int) {
            this.chargeEnd = chargeEnd
        }

        // 续航里程
        override fun setSize(mileage: Int) {
            // Changes both getOffset and the cap getX applies.
            this.mileage = mileage
        }

        // 具体充电桩
        override fun setIndexes(pileList: ArrayList<Int>) {
            // Keeps the caller's list object, so later changes to that list show through
            // getIndexes, equals and hashCode.
            this.pileList = pileList
        }

        /**
         * Returned by getLabel and compared as nullable in equals.
         */
        fun setBrandPile(brandPile: String?) {
            this.brandPile = brandPile
        }

        // 充电桩优先级
        fun setPilePrefers(pilePrefers: Int) {
            this.pilePrefers = pilePrefers
        }

        // 品牌充电桩优先级
        fun setPileBrandPrefers(pileBrandPrefers: String) {
            this.pileBrandPrefers = pileBrandPrefers
        }

        // 真实续航里程
        fun setRealMileage(realMileage: Int) {
            // Changes what the first getX in the process writes as remaining mileage. After that
            // read it only affects getFlags.
            this.realMileage = realMileage
        }

        // 充电间隔
        override fun getWeight(): Int {
            // The first read in the process resets the stored interval to defaultValue,
            // discarding any value saved earlier. The first result is therefore always
            // defaultValue.
            if (Companion.firstGetNeChargeInterval) {
                Companion.firstGetNeChargeInterval = false
                BNSettingManager.setNewEnergyChargeIntr(PlateConstants.defaultValue)
            }

            val chargeInterval = BNSettingManager.getInt(
                "nav_car_new_energy_charge_interval",
                PlateConstants.defaultValue
            )
            return chargeInterval
        }

        ///////////////////////////////////////////////////////////////////////////
        // Object
        ///////////////////////////////////////////////////////////////////////////

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Requires an exact class match, so a subclass instance is never equal to this class.
            if (other?.javaClass != javaClass) return false

            other as ChargingPreferImpl

            if (getOffset() != other.getOffset()) return false
            // getX reads shared settings and, on its first call, writes them. Comparing or
            // printing can therefore set the stored remaining mileage.
            if (getX() != other.getX()) return false
            if (getDepth() != other.getDepth()) return false
            if (getY() != other.getY()) return false
            if (getSize() != other.getSize()) return false
            if (getIndexes() != other.getIndexes()) return false
            if (getLabel() != other.getLabel()) return false
            if (getZ() != other.getZ()) return false
            if (getText() != other.getText()) return false
            if (getFlags() != other.getFlags()) return false

            return true
        }

        override fun hashCode(): Int {
            // Uses the getters of equals except getX, which reads the shared remaining mileage, so
            // equal objects hash alike and the hash stays the same when that setting changes.
            var result = getOffset()
            result = 31 * result + getDepth()
            result = 31 * result + getY()
            result = 31 * result + getSize()
            result = 31 * result + getIndexes().hashCode()
            result = 31 * result + (getLabel()?.hashCode() ?: 0)
            result = 31 * result + getZ()
            result = 31 * result + getText().hashCode()
            result = 31 * result + getFlags()
            return result
        }

        /**
         * Calls getX and getWeight, so the first print in the process also performs both one-time
         * writes: remaining mileage becomes realMileage and the interval resets to
         * PlateConstants.defaultValue.
         */
        override fun toString(): String {
            return "ChargingPrefer(" +
                    "mileage=$mileage," +
                    " restMileage=${getX()}," +
                    " chargeStart=$chargeStart," +
                    " chargeEnd=$chargeEnd," +
                    " chargeInterval=${getWeight()}," +
                    " chargePrefer=$chargePrefer," +
                    " pileList=$pileList," +
                    " brandPile=$brandPile," +
                    " pilePrefers=$pilePrefers," +
                    " pileBrandPrefers='$pileBrandPrefers'," +
                    " realMileage=$realMileage)"
        }

        /**
         * These flags are per process and shared by every ChargingPreferImpl instance, so
         * whichever instance reads first uses up the first-read step for all others.
         */
        companion object {
            private const val TAG = "PhonePlateImpl"
            private var firstGetNeChargeInterval = true
            private var firstGetNeRemainMileage = true
        }
    }

    /**
     * Compares every stored field, including the public multiFlag and tag. Derived values such as
     * carType, mileage, brandName and isNewEnergy are not compared. extra is compared through
     * ChargingPreferImpl.equals, which reads shared settings.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as CarPlateInfoImpl
        if (plateNumber != other.plateNumber) return false
        if (tag != other.tag) return false
        if (seatCount != other.seatCount) return false
        if (modelName != other.modelName) return false
        if (energyType != other.energyType) return false
        if (AbstractPlateProvider.PlateHelperUtils.isDifferent(brandTag, other.brandTag)) return false
        if (flag != other.flag) return false
        if (number != other.number) return false
        if (multiFlag != other.multiFlag) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (type != other.type) return false
        if (brandModelId != other.brandModelId) return false
        if (count != other.count) return false
        if (cityCode != other.cityCode) return false
        if (owner != other.owner) return false
        if (region != other.region) return false
        if (color != other.color) return false
        if (province != other.province) return false
        if (extra != other.extra) return false

        return true
    }

    /**
     * Uses the same fields in the same order as equals. brandTag goes through
     * PlateHelperUtils.hashOf, which must agree with isDifferent for equal plates to hash alike.
     */
    override fun hashCode(): Int {
        var result = plateNumber.hashCode()
        result = 31 * result + tag
        result = 31 * result + seatCount
        result = 31 * result + modelName.hashCode()
        result = 31 * result + energyType
        result = 31 * result + AbstractPlateProvider.PlateHelperUtils.hashOf(brandTag)
        result = 31 * result + flag
        result = 31 * result + (number?.hashCode() ?: 0)
        result = 31 * result + (multiFlag?.hashCode() ?: 0)
        result = 31 * result + width
        result = 31 * result + height
        result = 31 * result + type
        result = 31 * result + brandModelId
        result = 31 * result + count
        result = 31 * result + cityCode
        result = 31 * result + owner.hashCode()
        result = 31 * result + region.hashCode()
        result = 31 * result + color.hashCode()
        result = 31 * result + province.hashCode()
        result = 31 * result + extra.hashCode()
        return result
    }

    /**
     * Labels follow the field names, not the getters: plateNumber prints as fullPlate, mileage as
     * platePA and brandName as plateNumber. Printing also evaluates isNewEnergy and extra, running
     * helper calls and the charging-preference setting reads.
     */
    override fun toString(): String {
        return "BNCarPlateInfo(" +
                "fullPlate='$plateNumber', " +
                "platePA='${mileage}', " +
                "plateNumber='$brandName', " +
                "tag=$tag," +
                " etc=$seatCount," +
                " icon='${icon}'," +
                " subVehicleType=$energyType," +
                " isNewEnergy=${isNewEnergy}," +
                " powerType=$flag," +
                " areaPlate=$number," +
                " multiFlag=$multiFlag," +
                " etcClass=$width," +
                " etcColor=$height," +
                " pickUp=$type," +
                " brandModelId=$brandModelId," +
                " brandId=$count," +
                " newEnergyTag=$cityCode," +
                " brand='$owner'," +
                " brandModel='$region'," +
                " brandName='$color'," +
                " newEnergyExt='$province'," +
                " chargingPrefer=$extra," +
                " passportIds='$brandTag')"
    }

    companion object {
        private const val TAG: String = "BNCarPlateInfo"
    }
}
