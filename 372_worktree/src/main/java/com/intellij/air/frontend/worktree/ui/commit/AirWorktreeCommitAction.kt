/*
 * Base for the worktree commit-view actions; each one hands its command to an
 * AirWorktreeCommitActionTarget taken from the action's data context. update asks the target how
 * to present this command and copies visibility, enablement, description, icon and a running flag
 * onto the event. actionPerformed reads that state again and performs the command only while it is
 * both visible and enabled.
 */
package com.intellij.air.frontend.worktree.ui.commit

import com.intellij.air.shared.session.AgentCommitMessageActionIds
import com.intellij.air.shared.worktree.AirWorktreeCommitActionTarget
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.project.DumbAwareAction

internal sealed class AirWorktreeCommitAction(
  private val command: AirWorktreeCommitActionTarget.Command,
) : DumbAwareAction(), ActionRemoteBehaviorSpecification.Frontend {
  init {
    isEnabledInModalContext = true
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    val state = target(e)?.presentation(command)
    e.presentation.isVisible = state?.visible == true
    e.presentation.isEnabled = state?.enabled == true
    e.presentation.description = state?.description ?: templatePresentation.description
    e.presentation.icon = state?.icon ?: templatePresentation.icon
    e.presentation.putClientProperty(AgentCommitMessageActionIds.GENERATION_RUNNING, state?.running == true)
  }

  final override fun actionPerformed(e: AnActionEvent) {
    val target = target(e) ?: return
    val state = target.presentation(command)
    if (!state.visible || !state.enabled) return
    target.perform(command, e.dataContext)
  }

  private fun target(e: AnActionEvent): AirWorktreeCommitActionTarget? {
    // A command that needs the changes context gets no target unless CHANGES_CONTEXT is exactly
    // true, so a missing value leaves the action hidden and disabled.
    if (command.requiresChangesContext && e.getData(AirWorktreeCommitActionTarget.CHANGES_CONTEXT) != true) {
      return null
    }
    return e.getData(AirWorktreeCommitActionTarget.KEY)
  }
}
