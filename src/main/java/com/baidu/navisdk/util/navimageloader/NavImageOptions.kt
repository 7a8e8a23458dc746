package com.baidu.navisdk.util.navimageloader

/** How an image from a URL is shown: the placeholder drawable while it loads or when it fails. */
class NavImageOptions private constructor(val placeholderResId: Int) {

    /** Builds the options. */
    class Options {
        private var placeholder = 0

        fun setPlaceholder(resId: Int): Options = apply { placeholder = resId }

        fun build(): NavImageOptions = NavImageOptions(placeholder)
    }
}
