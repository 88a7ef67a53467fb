/*
 * Builds the choice of where to attach code notes, either a new session or an existing recipient,
 * and shows it either as a list popup or as a list of actions. codeNoteAttachMenu fetches the
 * recipients once when the menu is built. The note refs are read only when a choice runs.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.ListPopup
import org.jetbrains.annotations.Nls
import javax.swing.SwingConstants

internal suspend fun codeNoteAttachMenu(
  notes: AgentSessionsCodeNotesService,
  workspaceId: SessionWorkspaceId,
  workingCopy: String,
  entryPoint: AgentEntryPoint,
  footer: @Nls String? = null,
  refs: () -> List<AgentSessionsCodeNoteRef>,
): CodeNoteSessionMenu {
  // Suspending lookup done once, so the menu keeps this recipient list even if recipients change
  // while it is open.
  val recipients = notes.recipients(workingCopy)
  return CodeNoteSessionMenu(
    heading = SessionNotesUiBundle.message("codeNotes.tree.attach.menu.heading"),
    footer = footer,
    newSession = newSessionChoice(notes) { notes.attachToNewSession(workspaceId, workingCopy, refs(), entryPoint) },
    sessions = recipients.map { recipient ->
      CodeNoteSessionChoice(recipient.title, recipient.icon) { notes.attach(refs(), recipient.recipient) }
    },
  )
}

/**
 * Returns null when a new session is not available, and the menu then has no new-session entry.
 */
internal fun newSessionChoice(notes: AgentSessionsCodeNotesService, choose: () -> Unit): CodeNoteSessionChoice? = if (notes.newSessionAvailable.value) {
  CodeNoteSessionChoice(SessionNotesUiBundle.message("codeNotes.tree.attach.newSession"), AllIcons.General.Add, choose)
}
else {
  null
}

fun createCodeNoteSessionPopup(menu: CodeNoteSessionMenu): ListPopup = JBPopupFactory.getInstance()
  .createListPopup(CodeNoteSessionPopupStep(menu))
  .apply { menu.footer?.let { footer -> setAdText(footer, SwingConstants.LEFT) } }

internal fun codeNoteSessionMenuActions(menu: CodeNoteSessionMenu): List<AnAction> = when {
  // When the menu reports itself empty, a single placeholder action stands in for all choices.
  menu.isEmpty -> listOf(CodeNoteNoSessionAction())
  else -> buildList {
    menu.newSession?.let { choice -> add(CodeNoteSessionChoiceAction(choice)) }
    if (menu.sessions.isNotEmpty()) {
      // The heading becomes the separator's text when it is set, and the separator is added only
      // when at least one existing session follows it.
      add(menu.heading?.let(Separator::create) ?: Separator.create())
      menu.sessions.forEach { choice -> add(CodeNoteSessionChoiceAction(choice)) }
    }
  }
}
