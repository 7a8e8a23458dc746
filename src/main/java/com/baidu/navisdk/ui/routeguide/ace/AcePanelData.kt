package com.baidu.navisdk.ui.routeguide.ace

/**
 * The smart cruise (ACE) panel's content as the engine gives it: its business id, text, link and
 * voice text.
 */
data class AcePanelData(val id: String, val content: String?, val url: String?, val voice: String?) {
    /** The panel's statistics parameter: its business id. */
    fun getStatParam(): String = id
}
