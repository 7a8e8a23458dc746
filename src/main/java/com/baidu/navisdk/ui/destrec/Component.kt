package com.baidu.navisdk.ui.destrec

/**
 * Names the element parts of destination recommendation cards.
 */
class Component {

    /** Marks an int as a show style of an element (the styles ElementFactory tells apart). */
    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.FIELD, AnnotationTarget.FUNCTION)
    annotation class Style
}
