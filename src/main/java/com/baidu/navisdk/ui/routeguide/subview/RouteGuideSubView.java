package com.baidu.navisdk.ui.routeguide.subview;

/**
 * What the host hands the guidance page for its own views around the page: the voice assistant's
 * tip, the on-way search entry, commands to the host and the page closing. Every method is
 * optional.
 */
public interface RouteGuideSubView {

    default void showAsrTip() {
    }

    default void hideAsrTip() {
    }

    /** A command of the page to the host (what, two args and an object). */
    default void sendCommand(int what, int arg1, int arg2, Object obj) {
    }

    /** Another action of the page for the host (6: the voice mode changed to [arg2]: 2 quiet, 0 speaking). */
    default void onOtherAction(int what, int arg1, int arg2, Object obj) {
    }

    /** Opens the host's view of [type] (e.g. a tunnel's). */
    default void openByType(int type) {
    }

    default void onOnWaySearchClick() {
    }

    /** A dialog of the page was dismissed. */
    default void onDismissed() {
    }

    /** The page asks the host to close its views. */
    default void dismiss() {
    }
}
