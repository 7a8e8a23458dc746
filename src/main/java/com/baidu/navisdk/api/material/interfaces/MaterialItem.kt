package com.baidu.navisdk.api.material.interfaces

/**
 * 物料 Item
 */
abstract class MaterialItem(
    // 类型
    val type: String = "",
    // id值
    val id: String = "",
    flag: Boolean = true
) : MaterialInfo() {

}
