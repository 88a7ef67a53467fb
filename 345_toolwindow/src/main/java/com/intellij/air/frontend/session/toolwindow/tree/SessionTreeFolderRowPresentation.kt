/*
 * Pairs a folder with its assigned session count for one tree row.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.SessionFolder

internal data class SessionTreeFolderRowPresentation(
  val folder: SessionFolder,
  val assignedSessionCount: Int,
)
