package com.baidu.navisdk.ui.widget

import android.content.Context

/** A guide dialog: an image on top of a title, a message and two buttons. */
class BNImageTextDialog(context: Context) : BNBaseDialog<BNImageTextDialog>(context)
