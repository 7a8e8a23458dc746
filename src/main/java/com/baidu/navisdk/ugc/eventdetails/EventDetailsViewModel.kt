/*
 * Keeps the event details state in LiveData owned by a ViewModel, so observers keep it across
 * configuration changes. setState assigns value directly, so it must run on the main thread.
 */
package com.baidu.navisdk.ugc.eventdetails

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baidu.navisdk.ugc.eventdetails.view.EventDetailsView

class EventDetailsViewModel : ViewModel() {
    private val stateLiveData = MutableLiveData<EventDetailsView.EventDetailsState>()

    fun getStateLiveData(): MutableLiveData<EventDetailsView.EventDetailsState> {
        return stateLiveData
    }

    fun setState(state: EventDetailsView.EventDetailsState) {
        stateLiveData.value = state
    }
}
