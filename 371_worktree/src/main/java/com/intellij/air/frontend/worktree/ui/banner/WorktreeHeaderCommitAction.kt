/*
 * Shows a single commit button in a worktree session header, visible only when the data context
 * holds a header context whose payload is non-null. update copies that context onto the
 * presentation and sets the text, description, icon and enabled state from the default commit
 * action. updateCustomComponent reads the context back from the presentation and rebuilds the
 * button panel. actionPerformed recomputes the same default action from the data context and runs
 * it. All of these run on the EDT.
 */
package com.intellij.air.frontend.worktree.ui.banner

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.project.DumbAwareAction
import java.awt.BorderLayout
import javax.swing.Action
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JPanel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class WorktreeHeaderCommitAction : DumbAwareAction(), CustomComponentAction {
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.EDT
  }

  override fun update(e: AnActionEvent) {
    val context = e.getData(WORKTREE_HEADER_ACTION_CONTEXT_KEY)
    val payload = context?.payload
    e.presentation.isVisible = payload != null
    // updateCustomComponent only receives the presentation, so the context is stored here for it
    // to render; it is null when there is no payload, which clears the component.
    e.presentation.putClientProperty(HEADER_ACTION_CONTEXT_KEY, context.takeIf { payload != null })
    if (context == null || payload == null) {
      return
    }
    // The action list and the default are rebuilt from payload, view state and actions on every
    // update, so the button follows the current session state.
    val actions = worktreeSessionCommitActions(payload, context.viewState, context.actions)
    val action = worktreeSessionDefaultAction(payload, context.viewState, actions)
    e.presentation.text = commitButtonText(action, context.viewState.operation)
    e.presentation.description = actionDescription(action, Action.SHORT_DESCRIPTION)
    e.presentation.icon = action.getValue(Action.SMALL_ICON) as? Icon
    e.presentation.isEnabled = action.isEnabled
  }

  override fun actionPerformed(e: AnActionEvent) {
    val context = e.getData(WORKTREE_HEADER_ACTION_CONTEXT_KEY) ?: return
    val payload = context.payload ?: return
    val actions = worktreeSessionCommitActions(payload, context.viewState, context.actions)
    val action = worktreeSessionDefaultAction(payload, context.viewState, actions)
    // The Swing action is invoked with a null event, and a disabled action is skipped without any
    // feedback.
    action.takeIf { it.isEnabled }?.actionPerformed(null)
  }

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
    val panel = JPanel(BorderLayout())
    panel.isOpaque = false
    updateCustomComponent(panel, presentation)
    return panel
  }

  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    val context = presentation.getClientProperty(HEADER_ACTION_CONTEXT_KEY) as? WorktreeHeaderActionContext
    // The panel remembers the context it was last built for, so an equal context skips rebuilding
    // on every toolbar update.
    if (component.getClientProperty(HEADER_ACTION_CONTEXT_KEY) == context) {
      return
    }
    component.putClientProperty(HEADER_ACTION_CONTEXT_KEY, context)
    component.removeAll()
    val payload = context?.payload
    if (context != null && payload != null) {
      val actions = worktreeSessionCommitActions(payload, context.viewState, context.actions)
      val action = worktreeSessionDefaultAction(payload, context.viewState, actions)
      // The dropdown half of the control uses the action registered under this id, and the cast
      // fails if that id maps to another class.
      val menuAction = ActionManager.getInstance().getAction("Air.Worktree.SessionHeader.CommitMenu")
        as WorktreeHeaderCommitMenuAction
      component.add(createBorderlessCommitControl(this, menuAction, presentation, action, context.viewState.operation), BorderLayout.CENTER)
    }
    // Revalidate and repaint are needed after removeAll and add, so the layout reflects the new
    // children or the now-empty panel.
    component.revalidate()
    component.repaint()
  }
}
