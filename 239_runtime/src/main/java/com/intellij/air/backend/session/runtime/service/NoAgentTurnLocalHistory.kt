package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.SessionRef
import com.intellij.openapi.project.Project
import java.nio.file.Path

/**
 * A turn history without local-history support: no labels are created and file texts are
 * reported as not in local history.
 */
private object NoAgentTurnLocalHistory : AgentTurnLocalHistory {
  /**
   * Records nothing, since this history creates no labels.
   */
  override suspend fun turnStarted(session: SessionRef, turnId: Long, project: Project?, files: List<Path>,
                                   sessionTitle: String): Unit = Unit

  /**
   * Always null, as no label is ever created for a turn.
   */
  override fun turnStart(session: SessionRef, turnId: Long): AgentTurnLabel? = null

  /**
   * Every file gets the same answer, whatever counted is.
   */
  override suspend fun textAt(label: AgentTurnLabel, file: Path, counted: Boolean): AgentTurnText =
    AgentTurnText.Unavailable(AgentTurnTextUnavailable.NOT_IN_LOCAL_HISTORY)

  /**
   * endLabels stays the same size as files, so entries line up by index; no log is written, hence
   * null logNames.
   */
  override suspend fun turnEnded(turnStart: AgentTurnLabel, files: List<Path>, project: Project?,
                                 sessionTitle: String,
                                 diffs: List<AgentTurnFileDiffs>): AgentTurnEnd = AgentTurnEnd(
    // No labels were created, so every file gets a null end label.
    endLabels = files.map { null },
    logNames = null,
  )
}
