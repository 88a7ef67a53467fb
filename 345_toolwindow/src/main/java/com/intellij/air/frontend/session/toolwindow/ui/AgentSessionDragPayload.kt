/*
 * Groups what a session drag carries: the folder move, an optional changed-files payload, and the
 * dragged and assigned session id sets.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.toolwindow.actions.SessionFolderThreadMove

internal data class AgentSessionDragPayload(
  val sessionFolderMove: SessionFolderThreadMove,
  val changedFiles: AgentChangedFilesDragPayload?,
  val sourceSessionIds: Set<SessionId>,
  val assignedSessionIds: Set<SessionId>,
)
