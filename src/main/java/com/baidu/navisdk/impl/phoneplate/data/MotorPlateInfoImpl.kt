/*
 * Holds a motor plate as a mutable PlateCode. Setters fill private fields that interface getters
 * read back under other names, while carType, mileage and brandName are derived by
 * PlateCode.PlateCodeHelper and isNewEnergy by PlateHelperUtils. PhonePlateImpl.getPlate creates a
 * blank instance for vehicle type 2 when no plate can be parsed. equals, hashCode and toString
 * cover the stored fields but leave out the pile list.
 */
package com.baidu.navisdk.impl.phoneplate.data

import com.baidu.navisdk.api.plate.data.PlateBundle
import com.baidu.navisdk.api.plate.data.PlateCode
import com.baidu.navisdk.impl.phoneplate.helper.AbstractPlateProvider

internal class MotorPlateInfoImpl : PlateCode {
    // 车牌号
    private var fullPlate: String = ""

    // 几座车
    private var etc: Int = -1

    //车型图标
    private var icon: String = ""

    // 车类型
    private var subVehicleType: Int = 0

    /**
     * Public and assigned directly. equals and hashCode include it.
     */
    var tag: Int = 0

    /**
     * Read back as flag and written only through setPowerType.
     */
    private var powerType: Int = 0

    /**
     * Starts empty and is never reassigned. pileList returns this same list, so a caller that adds
     * to it changes this plate.
     */
    private val infoList: ArrayList<PlateBundle> = arrayListOf()

    /**
     * Written by setModel and read back as brandTag.
     */
    private var passportIds: String = ""

    // 车牌种类
    private var plateType: Int = 0
    /**
     * Nullable. getFullCode returns it, and hashCode counts null as 0.
     */
    private var displacement: String? = null

    ///////////////////////////////////////////////////////////////////////////
    // Object
    ///////////////////////////////////////////////////////////////////////////

    @Suppress("unused")
    val isNewEnergy: Boolean
        get() = AbstractPlateProvider.PlateHelperUtils.checkNewEnergy(this)

    // 车辆类型
    override val carType: Int
        get() = PlateCode.PlateCodeHelper.getVersion(this)

    /**
     * mileage and brandName are computed by PlateCodeHelper on each read, not stored.
     */
    override val mileage: String
        get() = PlateCode.PlateCodeHelper.getSubtitle(this)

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

    // 车型图标
    override val modelName: String
        get() = icon

    override val brandTag: String
        get() = passportIds

    override val brandName: String
        get() = PlateCode.PlateCodeHelper.getTitle(this)

    // 车牌种类
    override fun getSuffix(): Int =
        plateType

    override fun getFullCode(): String? =
        displacement

    override val pileList: ArrayList<PlateBundle>
        get() = infoList

    /**
     * Returns the first bundle in infoList whose region equals id, or a new PlateBundleImpl when
     * none does, so the result is never null.
     */
    override fun findPileById(id: String?): PlateBundle {
        return pileList.find { it.region == id } ?: PlateBundleImpl()
    }

    /**
     * The argument becomes plateNumber, not a brand.
     */
    override fun setBrand(brand: String) {
        this.fullPlate = brand
    }

    /**
     * Stored as etc and read back as seatCount, which starts at -1.
     */
    override fun setFlag(flag: Int) {
        this.etc = flag
    }

    /**
     * Stored as passportIds and read back as brandTag.
     */
    override fun setModel(model: String) {
        this.passportIds = model
    }

    /**
     * Read back as energyType.
     */
    override fun setEnergyType(energyType: Int) {
        this.subVehicleType = energyType
    }

    // 车牌种类
    @Suppress("unused")
    fun setPlateType(plateType: Int) {
        // Read back through getSuffix.
        this.plateType = plateType
    }

    @Suppress("unused")
    fun setDisplacement(displacement: String?) {
        // Read back through getFullCode.
        this.displacement = displacement
    }

    @Suppress("unused")
    fun setPowerType(powerType: Int) {
        this.powerType = powerType
    }

    @Suppress("unused")
    fun setIcon(icon: String) {
        this.icon = icon
    }

    /**
     * Requires an exact class match and compares brandTag through PlateHelperUtils.isDifferent.
     * Derived values and the pile list are not compared, so two plates that differ only in their
     * piles are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as MotorPlateInfoImpl
        if (plateNumber != other.plateNumber) return false
        if (tag != other.tag) return false
        if (seatCount != other.seatCount) return false
        if (modelName != other.modelName) return false
        if (energyType != other.energyType) return false
        if (AbstractPlateProvider.PlateHelperUtils.isDifferent(brandTag, other.brandTag)) return false
        if (flag != other.flag) return false
        if (suffix != other.suffix) return false
        if (fullCode != other.fullCode) return false

        return true
    }

    /**
     * Uses the same fields in the same order as equals, with brandTag through hashOf, so equal
     * plates produce the same hash.
     */
    override fun hashCode(): Int {
        var result = plateNumber.hashCode()
        result = 31 * result + tag
        result = 31 * result + seatCount
        result = 31 * result + modelName.hashCode()
        result = 31 * result + energyType
        result = 31 * result + AbstractPlateProvider.PlateHelperUtils.hashOf(brandTag)
        result = 31 * result + flag
        result = 31 * result + suffix
        result = 31 * result + (fullCode?.hashCode() ?: 0)
        return result
    }

    /**
     * Labels follow field names rather than getters: mileage prints as platePA and brandName as
     * plateNumber. mileage, brandName and isNewEnergy are computed while printing.
     */
    override fun toString(): String {
        return "BNMotorPlateInfoImpl(" +
                "fullPlate='$plateNumber', " +
                "platePA='${mileage}', " +
                "plateNumber='$brandName', " +
                "tag=$tag," +
                " etc=$seatCount," +
                " icon='${icon}'," +
                " subVehicleType=$energyType," +
                " isNewEnergy=$isNewEnergy," +
                " passportIds='$brandTag'," +
                " powerType=$flag," +
                " plateType=$suffix," +
                " displacement=$fullCode)"
    }
}
