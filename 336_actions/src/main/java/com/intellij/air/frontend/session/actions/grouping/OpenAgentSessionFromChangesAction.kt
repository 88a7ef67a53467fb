/*
 * Action that opens the agent session whose header is the single selected node in a changes tree,
 * using an opener that can be injected and defaults to the composition root.
 */
package com.intellij.air.frontend.session.actions.grouping

import com.intellij.air.frontend.session.state.SessionId
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.project.Project

/** Opens the agent session selected in the changes tree. */
class OpenAgentSessionFromChangesAction @JvmOverloads constructor(
  private val openSession: (SessionId, Project?) -> Unit = AgentSessionChangesGroupingCompositionRoot::openSession,
) : DumbAwareAction() {
  /**
   * Runs on the EDT because update reads the Swing tree selection.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = selectedCoordinate(e) != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Checks the selection again, since it can change after update; does nothing unless exactly
    // one session is selected.
    val coordinate = selectedCoordinate(e) ?: return
    openSession(coordinate.toSessionId(), e.project)
  }
}
