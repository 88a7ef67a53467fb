/*
 * Opens a popup that lists the session's commit actions, anchored under the component that
 * triggered it. The anchor is the input event's component, or else the context component from the
 * data context. Nothing happens if the context, the payload or a JComponent anchor is missing. The
 * popup marks the same default action that the header commit button runs.
 */
package com.intellij.air.frontend.worktree.ui.banner

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.DumbAwareAction
import javax.swing.JComponent
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class WorktreeHeaderCommitMenuAction : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.EDT
  }

  override fun actionPerformed(e: AnActionEvent) {
    val context = e.getData(WORKTREE_HEADER_ACTION_CONTEXT_KEY) ?: return
    val payload = context.payload ?: return
    val component = e.inputEvent?.component ?: e.getData(PlatformDataKeys.CONTEXT_COMPONENT)
    val button = component as? JComponent ?: return
    val actions = worktreeSessionCommitActions(payload, context.viewState, context.actions)
    createWorktreeSessionActionsPopup(
      button = button,
      actions = actions,
      defaultAction = worktreeSessionDefaultAction(payload, context.viewState, actions),
    ).showUnderneathOf(button)
  }
}
