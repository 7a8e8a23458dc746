/*
 * Gathers escort-related conditions into one named mediator and builds the short text list shown
 * while escorting. onInit feeds three mapped sources into the tracker, as the lines below it show,
 * and pipes road grade counts into messageLive. setEscortLane and stopSafetyEscort forward to the
 * escort service, which is looked up by name. Nothing feeds the tracker or messageLive until
 * onInit has run with a UI context present.
 */
package com.baidu.navisdk.pronavi.data.vm

import androidx.lifecycle.LiveData
import com.baidu.navisdk.framework.data.model.global.SafetyEscortModel
import com.baidu.navisdk.framework.lifecycle.ListenableMutableLiveData
import com.baidu.navisdk.framework.lifecycle.NamedMediatorLiveData
import com.baidu.navisdk.pronavi.base.ProNaviIndoorParkModel
import com.baidu.navisdk.pronavi.data.model.RoadGradeModel
import com.baidu.navisdk.pronavi.logic.service.escort.EscortListener
import com.baidu.navisdk.pronavi.ui.buttoncollect.dynamic.DynamicBtnView
import com.baidu.navisdk.util.common.LogModule

class SafetyEscortViewModel : ProNaviIndoorParkModel() {

	/**
	 * Resolved on first call. If there is no context or global model at that moment, it returns
	 * null, and lazy keeps that null.
	 */
	fun getEscortStartLive() = startEscortLive

	private val startEscortLive: LiveData<Boolean>? by lazy {
		this.getRouteGuideUiContext()?.getGlobalModel(SafetyEscortModel::class.java)?.escortLiveData
	}

	private val escortStateTracker: NamedMediatorLiveData = NamedMediatorLiveData("RGSafetyEscortVM")

	/**
	 * Holds the fixed first entry plus at most one count entry; resetMessages restores that shape.
	 */
	private val escortMessages = ArrayList<CharSequence>(2)
	/**
	 * Read inside the mapping lambda, so the value assigned in onInit applies to every emission.
	 */
	private var sizeThreshold: Int = 2

	init {
		escortMessages.add("护航中")
	}

	private val messageLive = ListenableMutableLiveData<List<CharSequence>>()

	override fun onInit() {
		super.onInit()
		this.getRouteGuideUiContext()?.let { dataModel ->
			// 是否开启护航
			escortStateTracker.addMappedSource(
				"isStartEscort",
				dataModel.getGlobalModel(SafetyEscortModel::class.java).escortLiveData,
				false
			) { isStart ->
				isStart && dataModel.getGuideMode() != 2
			}
			// This cast throws if no DynamicBtnView is registered.
			val dynBtn = dataModel.getUiModel(DynamicBtnView::class.java) as DynamicBtnView
			sizeThreshold = dynBtn.getSizeThreshold()
			// For example, with a threshold of 3, a list of 2 maps to true, a list of 3 to false,
			// and null to true.
			escortStateTracker.addMappedSource(
				"DynamicBtnSize",
				dynBtn.getBtnSizeLiveData(),
				true
			) { list ->
				list == null || list.size < sizeThreshold
			}
			escortStateTracker.addMappedSource(
				"isOpenFixedBtnCollect",
				dynBtn.getFixedBtnCollectLiveData(),
				true
			) { isOpen ->
				!isOpen
			}
			messageLive.addSource(dataModel.getLogicModel(RoadGradeModel::class.java).getGradeData()) { count ->
				updateMessages(count)
			}
		}
	}

	/**
	 * A count of 5 yields the fixed entry plus a five-vehicle text, and 150 uses the capped 99+
	 * text. Null or zero leaves the list unchanged, so an earlier count stays shown.
	 */
	private fun updateMessages(count: Int?) {
		if (count != null) {
			val msg = when {
				count > 99 -> "提醒99+"
				count > 0 -> "提醒${count}辆"
				else -> null
			}
			if (msg != null) {
				resetMessages()
				escortMessages.add(msg)
				// Posts the same ArrayList instance every time, so later clears are visible to
				// anyone holding it.
				messageLive.setValue(escortMessages)
			}
		}
	}

	/**
	 * Passes the lane unchanged; this does nothing when the context or service is missing.
	 */
	fun setEscortLane(lane: Int) {
		if (LogModule.PRO_NAV.isOpen()) {
			LogModule.PRO_NAV.e("RGSafetyEscortVM", "setSafetyEscortLane: lane=$lane ")
		}
		(this.getRouteGuideUiContext()?.getLogicService("RGSafetyEscortService") as EscortListener?)
			?.onEscortStateChanged(lane)
	}


	fun getMessageLiveData(): ListenableMutableLiveData<List<CharSequence>> = messageLive

	fun getMessages(): List<CharSequence> {
		return escortMessages
	}

	fun getStateTracker(): NamedMediatorLiveData {
		return escortStateTracker
	}

	private fun resetMessages() {
		escortMessages.clear()
		escortMessages.add("护航中")
	}

	/**
	 * 执行停止护航动作
	 */
	fun stopSafetyEscort() {
		if (LogModule.PRO_NAV.isOpen()) {
			LogModule.PRO_NAV.e("RGSafetyEscortVM", "stopSafetyEscort: ")
		}
		(this.getRouteGuideUiContext()?.getLogicService("RGSafetyEscortService") as EscortListener?)
			?.onEscortFinish()
		// Resets the list after notifying the service but does not set messageLive, so observers
		// get no new emission.
		resetMessages()
	}

}
