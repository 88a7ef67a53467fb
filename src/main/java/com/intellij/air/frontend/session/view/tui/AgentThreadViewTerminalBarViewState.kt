/*
 * Derives which parts of the terminal bar show from three flags.
 */
package com.intellij.air.frontend.session.view.tui

internal data class AgentThreadViewTerminalBarViewState(
  val chipsVisible: Boolean,
  val pendingNotesVisible: Boolean,
  val unattachedNotesVisible: Boolean,
) {
  val notesVisible: Boolean
    get() = pendingNotesVisible || unattachedNotesVisible

  /**
   * The divider between the two note groups appears only when both groups show.
   */
  val notesDividerVisible: Boolean
    get() = pendingNotesVisible && unattachedNotesVisible

  val chipsDividerVisible: Boolean
    get() = notesVisible && chipsVisible

  val visible: Boolean
    get() = chipsVisible || notesVisible
}
