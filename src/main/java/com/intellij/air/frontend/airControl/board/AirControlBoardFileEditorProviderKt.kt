@file:JvmName("AirControlBoardFileEditorProviderKt")

package com.intellij.air.frontend.airControl.board

/** The editor-type ID of the Air Control Board tab editor. */
internal const val AIR_CONTROL_BOARD_EDITOR_TYPE_ID: String = "air-control-board-editor"
