package com.intellij.air.frontend.openui.jcef

import com.intellij.openapi.actionSystem.DataKey

/** Carries the active document presenter into the pane/editor header toolbars. */
internal val AGENT_SESSION_OPEN_UI_PRESENTER = DataKey.create<AgentSessionOpenUiDocumentPresenter>("air.openui.presenter")

/** Action group for the main-view pane header. */
internal const val OPEN_UI_PANE_TOOLBAR_GROUP_ID = "AgentSessionOpenUi.PaneToolbar"

/** Action group for the editor-tab header. */
internal const val OPEN_UI_EDITOR_TOOLBAR_GROUP_ID = "AgentSessionOpenUi.EditorToolbar"
