/*
 * Opens the note behind a single selected row in the code-notes tree. Both update and
 * actionPerformed read targets through the seams object, so enabling and running agree on what is
 * selected.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.project.DumbAwareAction

internal class AgentSessionsCodeNotesGoToNoteAction @JvmOverloads constructor(
  private val seams: CodeNoteActionSeams = CodeNoteActionSeams(),
) : DumbAwareAction() {
  /**
   * Update runs on a background thread, so resolving targets does not happen on the event dispatch
   * thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // Enabled only when the selection resolves to exactly one target; none or several rows disable
    // it.
    updateCodeNotePresentation(
      event = e,
      targets = seams.targets(e),
      singleTargetEnabled = { targets -> targets.size == 1 },
    )
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val row = seams.targets(e).singleOrNull() ?: return
    // The open gesture is null when the event has no context component.
    goToNoteFromTree(
      project = project,
      notesService = seams.notesService(project),
      noteRef = row.note.ref,
      openGesture = e.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT)
        ?.let { component -> AirOpenGesture.capture(source = null, component = component) },
    )
  }
}
