package com.baidu.navisdk.ui.widget

import android.content.Context

/** A message with a title and two buttons. */
class BNMessageDialog(context: Context) : BNBaseDialog<BNMessageDialog>(context)
