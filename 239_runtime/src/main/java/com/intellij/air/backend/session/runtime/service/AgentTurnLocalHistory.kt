/*
 * Declares a service for per-turn file history in an agent session. turnStarted takes a turn's
 * files, turnStart returns that turn's label, textAt reads a file's text at a label, and turnEnded
 * takes that label back to close the turn.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.project.Project
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
interface AgentTurnLocalHistory {
  suspend fun turnStarted(
    session: SessionRef,
    turnId: Long,
    project: Project?,
    files: List<Path>,
    sessionTitle: String = "",
  )

  fun turnStart(session: SessionRef, turnId: Long): AgentTurnLabel?

  suspend fun textAt(label: AgentTurnLabel, file: Path, counted: Boolean = false): AgentTurnText?

  suspend fun turnEnded(
    turnStart: AgentTurnLabel,
    files: List<Path>,
    project: Project?,
    sessionTitle: String = "",
    diffs: List<AgentTurnFileDiffs> = emptyList(),
  ): AgentTurnEnd?

  companion object {
    // Falls back to NoAgentTurnLocalHistory when no implementation is registered, so callers never
    // receive null.
    fun getInstance(): AgentTurnLocalHistory = serviceOrNull<AgentTurnLocalHistory>() ?: NoAgentTurnLocalHistory
  }
}
