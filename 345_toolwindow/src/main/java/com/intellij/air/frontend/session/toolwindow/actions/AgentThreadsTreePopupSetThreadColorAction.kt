/*
 * Popup menu action bound to one possibly null user color, which it applies to the active sessions
 * resolved from the event. Context lookup, the per-session permission check and the actual write
 * all come from the injected functions, so each color entry is one instance of this class.
 */
package com.intellij.air.frontend.session.toolwindow.actions

import com.intellij.air.frontend.session.state.SessionSummary
import com.intellij.air.shared.core.thread.AgentThreadUserColor
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction

internal class AgentThreadsTreePopupSetThreadColorAction(
  private val color: AgentThreadUserColor?,
  private val resolveContext: (AnActionEvent) -> AgentThreadsTreePopupActionContext?,
  private val canSetColor: (SessionSummary) -> Boolean,
  private val setColor: (SessionSummary, AgentThreadUserColor?) -> Unit,
) : DumbAwareAction(
  threadColorDisplayName(color),
  null,
  color?.let { ThreadUserColorMenuIcon(it) },
) {
  // Hides the entry when no targets resolve; otherwise it is enabled only if every target passes
  // canSetColor.
  override fun update(e: AnActionEvent) {
    val targets = resolveContext(e)?.activeSessionTargets().orEmpty()
    if (targets.isEmpty()) {
      e.presentation.isEnabledAndVisible = false
      return
    }

    e.presentation.isVisible = true
    e.presentation.isEnabled = targets.all(canSetColor)
    // The check mark appears only when all targets already have this color, so a selection of two
    // sessions with different colors leaves every color entry unmarked.
    val current = targets.all { session -> session.userColor == color }
    val baseText = threadColorDisplayName(color)
    e.presentation.text = if (current) "$baseText ✓" else baseText
  }

  override fun actionPerformed(e: AnActionEvent) {
    val targets = resolveContext(e)?.activeSessionTargets().orEmpty()
    // Targets are resolved again here and filtered per session, so sessions that fail canSetColor
    // are skipped rather than aborting the whole action.
    targets.forEach { session ->
      if (canSetColor(session)) {
        setColor(session, color)
      }
    }
  }

  // BGT runs update off the UI thread, so resolveContext and canSetColor must be callable from a
  // background thread.
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT
}
