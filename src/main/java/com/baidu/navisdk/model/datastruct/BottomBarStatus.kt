package com.baidu.navisdk.model.datastruct

/** Where the guidance page's bottom bar stands; BOTTOM is its resting place. */
enum class BottomBarStatus {
    BOTTOM
}
