package com.baidu.navisdk.api.plate.data

interface PlateInfo {
    /**
     * 车牌号
     */
    fun getPlateNumber(): String

    /**
     * 车牌类型
     */
    fun getCarType(): Int

    /**
     * 所属品牌id
     */
    fun getBrandTag(): String

    /**
     * 所属品牌名称
     */
    fun getBrandName(): String

    /**
     * 所属车型
     */
    fun getModelName(): String

    /**
     * 新能源标识
     */
    fun getFlag(): Int

    /**
     * 新能源车型
     */
    fun getEnergyType(): Int

    /**
     * 座位数
     */
    fun getSeatCount(): Int

    /**
     * 续航里程
     */
    fun getMileage(): String

    /**
     * 桩列表
     */
    fun getPileList(): ArrayList<PlateBundle>

    /**
     * 更新品牌
     */
    fun setBrand(str: String)

    /**
     * 更新车型
     */
    fun setModel(str: String)

    /**
     * 更新新能源标识
     */
    fun setFlag(str: Int)

    /**
     * 更新新能源车型
     */
    fun setEnergyType(str: Int)

    /**
     * 根据id查找桩
     */
    fun findPileById(pileId: String): PlateBundle?

    fun getPlateNumberBody(): String {
        // This drops the first character, which getPlateProvince returns; a seven-character number
        // gives six characters, and an empty number gives an empty string.
        return if (getPlateNumber().isNotEmpty()) getPlateNumber()
            .substring(1) else ""
    }

    /**
     * This is only the first UTF-16 unit, so a one-character number gives that character here and
     * an empty body.
     */
    fun getPlateProvince(): String {
        return if (getPlateNumber().isNotEmpty()) getPlateNumber()
            .substring(0, 1) else ""
    }
}
