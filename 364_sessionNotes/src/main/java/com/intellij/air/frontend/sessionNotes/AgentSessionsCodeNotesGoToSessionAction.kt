/*
 * Opens the agent session that a single selected code note is attached to. Both update and
 * actionPerformed go through sessionOf, so the action is enabled exactly when a session can be
 * found.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteTreeAction
import com.intellij.air.codeNotes.ui.frontend.api.CodeNotesFusCollector
import com.intellij.air.frontend.session.catalog.SessionSummary
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class AgentSessionsCodeNotesGoToSessionAction @JvmOverloads constructor(
  private val seams: CodeNoteActionSeams = CodeNoteActionSeams(),
) : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    updateCodeNotePresentation(
      event = e,
      targets = seams.targets(e),
      singleTargetEnabled = { sessionOf(it) != null },
    )
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val row = sessionOf(seams.targets(e)) ?: return
    seams.openSession(project, row)
    // Logged only after a session was found and opened.
    CodeNotesFusCollector.logTreeAction(project, CodeNoteTreeAction.GO_TO_SESSION)
  }

  /**
   * Returns null for zero or several targets, a target without a note, or a note whose state is
   * not Attached. If several summaries share the identity, the first one wins.
   */
  private fun sessionOf(targets: List<CodeNoteActionTarget>): SessionSummary? {
    val target = targets.singleOrNull() ?: return null
    val note = target.note ?: return null
    val identity = (note.state as? AgentSessionsCodeNoteState.Attached)?.session ?: return null
    return seams.sessions().allSessions().firstOrNull { row -> row.localSessionIdentity == identity }
  }
}
