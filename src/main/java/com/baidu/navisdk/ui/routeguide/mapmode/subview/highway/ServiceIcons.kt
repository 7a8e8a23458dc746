/*
 * Picks the drawable for each service-facility ImageView. An IconConfig gives an ordered list of
 * ServiceIcon entries, and updateIcons pairs the i-th ImageView with the i-th entry. If the
 * entry's type is in subTypes it shows iconRes, otherwise iconNoRes. ServiceIcon.create maps the
 * known type codes to drawable pairs and returns null for any other code. The two configs hold the
 * same four types in different orders. IconSorter offers the same update as a static call.
 */
package com.baidu.navisdk.ui.routeguide.mapmode.subview.highway

import android.widget.ImageView
import com.baidu.navisdk.embed.R

/**
 * 服务区相关信息更新
 */


class ServiceIcons {
    companion object {
        fun updateIcons(subTypes:List<Int>, imgList:List<ImageView>, config: IconConfig) {
            // Items are indexed by the image position, so the config needs at least as many
            // entries as there are ImageViews.
            for (i in 0 until imgList.size) {
                imgList[i].apply {
                    // A null entry leaves that ImageView's current image unchanged.
                    config.items[i]?.also {
                        // Example: subTypes [1, 64] with DefaultIconConfig gives the park-no,
                        // gas-station, charge-no and wc drawables in that order.
                        this.setImageResource(
                            if(subTypes.contains(it.type))
                                it.iconRes
                            else
                                it.iconNoRes
                        )
                    }
                }
            }
        }
    }

    /** Binds the service icons in the order a config gives them. */
    object IconSorter {
        /**
         * Java callers can use IconSorter.bindIcons directly, without INSTANCE.
         */
        @JvmStatic
        fun bindIcons(subTypes: List<Int>, imgList: List<ImageView>, config: IconConfig) =
            updateIcons(subTypes, imgList, config)
    }

    interface IconConfig {
        val items:List<ServiceIcon?>
        //定义小图标展示规则
    }

    class ServiceIcon(val type:Int, val iconRes:Int, val iconNoRes:Int) {
        companion object Factory {
            /**
             * Codes other than 1, 2, 8 and 64 give null, which updateIcons skips.
             */
            fun create(type: Int):ServiceIcon? {
                return when(type) {
                    1 -> ServiceIcon(
                        type,
                        R.drawable.bnav_service_icon_gas_station,
                        R.drawable.bnav_service_icon_gas_station_no
                    )
                    2 -> ServiceIcon(
                        type,
                        R.drawable.bnav_service_icon_charge,
                        R.drawable.bnav_service_icon_charge_no
                    )
                    8 -> ServiceIcon(
                        type,
                        R.drawable.bnav_service_icon_park,
                        R.drawable.bnav_service_icon_park_no
                    )
                    64 -> ServiceIcon(
                        type,
                        R.drawable.bnav_service_icon_wc,
                        R.drawable.bnav_service_icon_wc_no
                    )
                    else -> null
                }
            }
        }
    }

    class DefaultIconConfig:IconConfig {
        /**
         * This order sets the slots: index 0 park, 1 gas station, 2 charge, 3 wc.
         */
        override val items: List<ServiceIcon?> = ArrayList<ServiceIcon?>().apply {
            add(ServiceIcon.create(8))
            add(ServiceIcon.create(1))
            add(ServiceIcon.create(2))
            add(ServiceIcon.create(64))
        }
    }

    class AltIconConfig:IconConfig {
        override val items: List<ServiceIcon?> = ArrayList<ServiceIcon?>().apply {
            // Same four types, but charge takes index 0, then park, gas station and wc.
            add(ServiceIcon.create(2))
            add(ServiceIcon.create(8))
            add(ServiceIcon.create(1))
            add(ServiceIcon.create(64))
        }
    }
}
