/*
 * Describes a vehicle plate with brand, model, energy and pile data, and splits the plate number
 * into its first character and the rest.
 */
package com.baidu.navisdk.api.plate.data

interface PlateInfo {
    /**
     * 车牌号
     */
    val plateNumber: String

    /**
     * 车牌类型
     */
    val carType: Int

    /**
     * 所属品牌id
     */
    val brandTag: String

    /**
     * 所属品牌名称
     */
    val brandName: String

    /**
     * 所属车型
     */
    val modelName: String

    /**
     * 新能源标识
     */
    val flag: Int

    /**
     * 新能源车型
     */
    val energyType: Int

    /**
     * 座位数
     */
    val seatCount: Int

    /**
     * 续航里程
     */
    val mileage: String

    /**
     * 桩列表
     */
    val pileList: ArrayList<PlateBundle>

    /**
     * 更新品牌
     */
    fun setBrand(brand: String)

    /**
     * 更新车型
     */
    fun setModel(model: String)

    /**
     * 更新新能源标识
     */
    fun setFlag(flag: Int)

    /**
     * 更新新能源车型
     */
    fun setEnergyType(energyType: Int)

    /**
     * 根据id查找桩
     */
    fun findPileById(pileId: String?): PlateBundle?

    fun getPlateNumberBody(): String {
        // Drops the first character: a seven-character plate yields a six-character body, and an
        // empty plate yields an empty string instead of throwing.
        return if (plateNumber.isNotEmpty()) plateNumber
            .substring(1) else ""
    }

    /**
     * Returns the first character alone, or an empty string for an empty plate.
     */
    fun getPlateProvince(): String {
        return if (plateNumber.isNotEmpty()) plateNumber
            .substring(0, 1) else ""
    }

    /**
     * The default members above, for Java callers.
     */
    object PlateInfoUtils {
        @JvmStatic
        fun getPlateNumberBody(plate: PlateInfo): String = plate.getPlateNumberBody()

        @JvmStatic
        fun getPlateProvince(plate: PlateInfo): String = plate.getPlateProvince()
    }
}
