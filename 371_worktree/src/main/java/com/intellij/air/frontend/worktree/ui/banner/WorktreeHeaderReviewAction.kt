/*
 * Shows a review button in a worktree session header, visible only when the data context has a
 * header context with a non-null payload. Like the commit button, update stores that context on
 * the presentation. updateCustomComponent rebuilds the panel only when the context differs from
 * the one the panel last showed.
 */
package com.intellij.air.frontend.worktree.ui.banner

import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.project.DumbAwareAction
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JPanel
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class WorktreeHeaderReviewAction : DumbAwareAction(), CustomComponentAction {
  override fun getActionUpdateThread(): ActionUpdateThread {
    return ActionUpdateThread.EDT
  }

  override fun update(e: AnActionEvent) {
    val context = e.getData(WORKTREE_HEADER_ACTION_CONTEXT_KEY)?.takeIf { it.payload != null }
    e.presentation.isVisible = context != null
    e.presentation.putClientProperty(HEADER_ACTION_CONTEXT_KEY, context)
    // The icon is always the diff icon, whatever the context.
    e.presentation.icon = AllIcons.Actions.Diff
  }

  override fun actionPerformed(e: AnActionEvent) {
    // Unlike update, this does not check the payload; review runs whenever the context and its
    // actions are present.
    e.getData(WORKTREE_HEADER_ACTION_CONTEXT_KEY)?.actions?.review()
  }

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
    val panel = JPanel(BorderLayout())
    panel.isOpaque = false
    updateCustomComponent(panel, presentation)
    return panel
  }

  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    val context = presentation.getClientProperty(HEADER_ACTION_CONTEXT_KEY) as? WorktreeHeaderActionContext
    if (component.getClientProperty(HEADER_ACTION_CONTEXT_KEY) == context) {
      return
    }
    component.putClientProperty(HEADER_ACTION_CONTEXT_KEY, context)
    component.removeAll()
    // If the context is null or has no payload, the panel is left empty but is still revalidated
    // and repainted.
    if (context?.payload != null) {
      component.add(createWorktreeReviewButton(this, presentation), BorderLayout.CENTER)
    }
    component.revalidate()
    component.repaint()
  }
}
