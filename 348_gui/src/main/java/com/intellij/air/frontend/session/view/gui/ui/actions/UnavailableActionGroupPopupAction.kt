/*
 * Builds a "More" action that opens an UnavailableActionGroupPopup listing a given group's
 * actions, followed by optional extra actions. It is enabled and visible in every update and shows
 * no dropdown arrow. On click it builds the popup from the combined group and places it under the
 * clicked component, or under the context component if there is none, or else at a best-fit
 * position.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.project.DumbAwareAction
import javax.swing.JComponent

/**
 * "More" action that shows the given group, followed by [additionalActions] after a separator,
 * in an [UnavailableActionGroupPopup].
 */
internal class UnavailableActionGroupPopupAction(
  actionGroup: ActionGroup,
  additionalActions: List<AnAction>,
) : DumbAwareAction(
  ThreadGuiBundle.message("thread.gui.message.actions.accessible.name"),
  null,
  AllIcons.Actions.More
) {
  /**
   * The separator is only added when extras exist, so an empty list leaves no trailing divider.
   */
  private val actions = DefaultActionGroup().apply {
    addAll(actionGroup)
    if (additionalActions.isNotEmpty()) {
      add(Separator.getInstance())
      addAll(additionalActions)
    }
  }

  init {
    templatePresentation.putClientProperty(ActionUtil.HIDE_DROPDOWN_ICON, true)
  }

  override fun getActionUpdateThread() = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible = true
  }

  override fun actionPerformed(e: AnActionEvent) {
    val popup = UnavailableActionGroupPopup(actions, e.dataContext)
    // Uses the component that received the input event when it is a JComponent, otherwise the data
    // context's component.
    val anchor = (e.inputEvent?.component as? JComponent) ?: e.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT) as? JComponent
    if (anchor != null) {
      popup.showUnderneathOf(anchor)
    }
    else {
      // With no component to anchor to, the popup is placed from the data context alone.
      popup.showInBestPositionFor(e.dataContext)
    }
  }
}
