/*
 * Shows an icon-and-text label in a message toolbar that is always disabled and visible only for
 * components that report themselves as goal messages.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.air.frontend.session.view.gui.icons.AirThreadGUIFrontendIcons
import com.intellij.air.frontend.session.view.gui.ui.components.interfaces.GoalMessageComponent
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiColors
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.project.DumbAwareAction

/**
 * Disabled label shown in the actions toolbar of goal status messages. Intentionally doesn't have a click
 * handler.
 */
internal class GoalMessageAction : DumbAwareAction() {
  init {
    // Set on the template presentation so every toolbar copy shows its text next to the icon
    // instead of only as a tooltip.
    templatePresentation.putClientProperty(ActionUtil.SHOW_TEXT_IN_TOOLBAR, true)
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun update(e: AnActionEvent) {
    e.presentation.text = ThreadGuiBundle.message("thread.gui.goal.sent")
    e.presentation.icon = ThreadGuiColors.secondaryIcon(AirThreadGUIFrontendIcons.Goal)
    // Disabled on every update so clicking does nothing, which matches the empty actionPerformed.
    e.presentation.isEnabled = false
    // An absent component, or one not implementing GoalMessageComponent, hides the label.
    e.presentation.isVisible = (e.getData(GuiMessageDataKeys.MESSAGE_COMPONENT) as? GoalMessageComponent)?.isGoalMessage ?: false
  }

  override fun actionPerformed(e: AnActionEvent) {
  }
}
