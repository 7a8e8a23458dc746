/*
 * Declares GuidePanelCallbacks as an interface extending GuidePanel without adding members.
 */
package com.baidu.navisdk.pronavi.ui.guidepanel

interface GuidePanelCallbacks: GuidePanel
