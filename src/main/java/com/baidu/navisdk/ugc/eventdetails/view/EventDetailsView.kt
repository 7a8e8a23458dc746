package com.baidu.navisdk.ugc.eventdetails.view

/** The details panel of a UGC event, as its view model drives it through its states. */
interface EventDetailsView {

    /** What the panel shows: the details loading, loaded or failed to load. */
    enum class EventDetailsState { LOADING, LOADED, FAILED }
}
