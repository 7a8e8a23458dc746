package com.baidu.navisdk.module.ar

import android.app.Dialog
import android.content.Context

/**
 * The dialog the AR navigation entrance shows while it offers AR guidance.
 */
class ArDialog(context: Context) : Dialog(context)
