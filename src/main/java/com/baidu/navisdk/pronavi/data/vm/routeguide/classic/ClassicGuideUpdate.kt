package com.baidu.navisdk.pronavi.data.vm.routeguide.classic

/** The 3D and tunnel panels' update: the classic update, as its own type for their overloads. */
open class ClassicGuideData : ClassicGuideUpdate()

/**
 * One update of the classic (2D) guide panel: the show model plus what only the classic panel
 * shows. A view model refills one instance on each update.
 */
open class ClassicGuideUpdate : GuidePanelShowModel() {

    /** Share of the way from the main road's exit start to the exit, 0 to 1. */
    var exitProgress = 0f

    /** Text of the panel's link line. */
    var linkText: String? = null

    /** Name of the road driven on. */
    var roadName: String? = null

    /** Whether the bottom container shows. */
    var containerVisible = false

    /** Type of the guidance point; 2 and 3 carry their own lane line. */
    private var pointType = 0

    fun getPointType(): Int = pointType

    fun setPointType(type: Int) {
        pointType = type
    }

    /** The border style's icon: the waiting icon while the panel loads, else none (0). */
    fun borderIconRes(): Int = if (loadingShown) turnIconRes else 0

    /** The border icon spins while the panel waits for the guidance. */
    fun shouldShowWaitAnimation(): Boolean = loadingShown

    /** Same as [linkText]. */
    fun defaultLinkText(): String? = linkText

    /** Same as setting [guidePanelStyle]. */
    fun setPanelMode(mode: Int) {
        guidePanelStyle = mode
    }

    /** Same as setting [exitProgress]. */
    fun setProgress(progress: Float) {
        exitProgress = progress
    }

    /** Same as [isYawing]. */
    var yawing: Boolean
        get() = isYawing
        @JvmName("setYawingState") set(value) {
            isYawing = value
        }

    /** Same as [isHighWayAlongMode]. */
    var highWayAlongMode: Boolean
        get() = isHighWayAlongMode
        @JvmName("setHighWayAlongModeState") set(value) {
            isHighWayAlongMode = value
        }
}
