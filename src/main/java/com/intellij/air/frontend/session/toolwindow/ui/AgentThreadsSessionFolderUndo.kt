package com.intellij.air.frontend.session.toolwindow.ui

import kotlin.jvm.JvmField

/**
 * Undo payload for folder actions: the affected folder names and the ids of the related undo entries.
 */
internal data class AgentThreadsSessionFolderUndo(
  @JvmField val folderNames: List<String>,
  @JvmField val undoEntryIds: List<String>,
)
