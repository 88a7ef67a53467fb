package com.intellij.air.frontend.sessionNotes

import com.intellij.air.shared.threads.model.formatCompactAgentThreadTitle
import com.intellij.openapi.ui.popup.ListSeparator
import com.intellij.openapi.ui.popup.PopupStep
import com.intellij.openapi.ui.popup.util.BaseListPopupStep

import javax.swing.Icon

/** The attach popup: the new-session choice first, then existing sessions. */
private class CodeNoteSessionPopupStep(
    private val menu: CodeNoteSessionMenu,
) : BaseListPopupStep<CodeNoteSessionChoice>(
  /* aTitle = */ null,
  listOfNotNull(menu.newSession) + menu.sessions,
) {
  override fun getTextFor(value: CodeNoteSessionChoice): String = formatCompactAgentThreadTitle(value.title)

  override fun getIconFor(value: CodeNoteSessionChoice): Icon? = value.icon

  /**
   * Only the first existing session gets a separator, so with no sessions the new-session row
   * stands alone.
   */
  override fun getSeparatorAbove(value: CodeNoteSessionChoice): ListSeparator? {
    // Separate the "new session" row from the existing ones; label the existing-sessions group when the
    // heading is present, otherwise use an unlabeled separator after the new-session choice.
    if (value != menu.sessions.firstOrNull()) return null
    // A heading labels the group even when there is no new-session row above it.
    menu.heading?.let { return ListSeparator(it) }
    return if (menu.newSession != null) ListSeparator() else null
  }

  /**
   * doFinalStep closes the popup; the chosen item's action runs as that final step.
   */
  override fun onChosen(selectedValue: CodeNoteSessionChoice, finalChoice: Boolean): PopupStep<*>? =
    doFinalStep { selectedValue.choose() }
}
