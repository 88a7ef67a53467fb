/*
 * Helpers for the code-note tree's actions: navigation with usage logging, enablement based on the
 * selected note targets, filters that split targets by attachment state, and user dialogs and
 * warnings.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.codeNotes.ui.frontend.api.CodeNoteTreeAction
import com.intellij.air.codeNotes.ui.frontend.api.CodeNotesFusCollector
import com.intellij.air.frontend.core.navigation.AirOpenGesture
import com.intellij.notification.NotificationGroupManager
import com.intellij.notification.NotificationType
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import org.jetbrains.annotations.Nls

/**
 * Name under which notifyCodeNotesWarning looks up its notification group.
 */
internal const val CODE_NOTES_NOTIFICATION_GROUP = "Air Code Notes"

internal fun goToNoteFromTree(
  project: Project,
  service: AgentSessionsCodeNotesService,
  note: AgentSessionsCodeNoteRef,
  gesture: AirOpenGesture?,
) {
  service.goTo(note, gesture)
  // Navigation runs first and is then logged as a GO_TO_NOTE tree action.
  CodeNotesFusCollector.logTreeAction(project, CodeNoteTreeAction.GO_TO_NOTE)
}

private fun updateCodeNotePresentation(
  e: AnActionEvent,
  targets: List<CodeNoteActionTarget>,
  applies: (List<CodeNoteActionTarget>) -> Boolean,
) {
  // With no targets the action is hidden. With targets it is visible but enabled only if applies
  // accepts them, and applies is never called on an empty list.
  e.presentation.isVisible = targets.isNotEmpty()
  e.presentation.isEnabled = targets.isNotEmpty() && applies(targets)
}

private fun List<CodeNoteActionTarget>.refs(): List<AgentSessionsCodeNoteRef> = map { target -> target.note.ref }

/**
 * Keeps only targets whose note is Unattached, and attached() below keeps only Attached ones, so a
 * note in any other state is in neither list.
 */
private fun List<CodeNoteActionTarget>.unattached(): List<CodeNoteActionTarget> = filter { target ->
  target.note.state is AgentSessionsCodeNoteState.Unattached
}

private fun List<CodeNoteActionTarget>.attached(): List<CodeNoteActionTarget> = filter { target ->
  target.note.state is AgentSessionsCodeNoteState.Attached
}

private fun notifyCodeNotesWarning(project: Project, @Nls message: String) {
  // Skips the warning once the project is disposed.
  if (project.isDisposed) return
  NotificationGroupManager.getInstance().getNotificationGroup(CODE_NOTES_NOTIFICATION_GROUP).createNotification(message, NotificationType.WARNING).notify(project)
}

/**
 * Shows the current text for editing and returns the new text, or null if the user cancels.
 */
private fun showEditCodeNoteDialog(project: Project, text: String): String? = Messages.showMultilineInputDialog(
  project,
  SessionNotesUiBundle.message("codeNotes.tree.edit.dialog.message"),
  SessionNotesUiBundle.message("codeNotes.tree.edit.dialog.title"),
  text,
  null,
  null,
)

/**
 * Tells the user there is no session to attach the notes to.
 */
fun showNoRecipientMessage(project: Project) {
  Messages.showInfoMessage(project, SessionNotesUiBundle.message("codeNotes.tree.attach.none"), SessionNotesUiBundle.message("codeNotes.tree.attach.popup.title"))
}
