package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeId
import com.intellij.air.frontend.session.toolwindow.tree.SessionTreeNode
import com.intellij.air.thread.view.AgentSessionChangedFileNote

/**
 * A row of the session Changes preview, with an optional file note.
 */
data class ChangesPreviewRow(
  val id: SessionTreeId,
  val node: SessionTreeNode,
  val note: AgentSessionChangedFileNote? = null,
)
