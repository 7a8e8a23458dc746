package com.baidu.navisdk.ui.routeguide.asr.viewmodel

/** The voice panel's state as the page's ASR model holds it. */
data class AsrState(val status: AsrStatus)
