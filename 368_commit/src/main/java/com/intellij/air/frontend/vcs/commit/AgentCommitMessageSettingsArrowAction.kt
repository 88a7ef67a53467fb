/*
 * Toolbar action that draws a chevron button and shows the agent popup for commit messages when
 * triggered. createCustomComponent builds the button, update hides the action on a frontend that
 * lacks the generate action data and otherwise delegates to updateCommitMessageSettingsArrow, and
 * actionPerformed anchors the popup on the clicked button.
 */
package com.intellij.air.frontend.vcs.commit

import com.intellij.air.shared.session.AgentCommitMessageActionIds
import com.intellij.air.shared.session.updateCommitMessageSettingsArrow
import com.intellij.icons.AllIcons
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.actionSystem.impl.ActionButton
import com.intellij.openapi.actionSystem.remoting.ActionRemoteBehaviorSpecification
import com.intellij.openapi.components.service
import com.intellij.openapi.project.DumbAware
import com.intellij.platform.ide.productMode.IdeProductMode
import com.intellij.util.ui.JBUI
import javax.swing.JComponent

internal class AgentCommitMessageSettingsArrowAction : AnAction(), CustomComponentAction, DumbAware, ActionRemoteBehaviorSpecification.FrontendThenBackend {
  init {
    // Keeps the arrow usable while a modal dialog is open.
    isEnabledInModalContext = true
    templatePresentation.icon = AllIcons.General.ChevronDown
  }

  /**
   * Update runs on a background thread.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
    // The width matches the chevron icon and the height matches the toolbar's default minimum
    // button height, so the button stays narrow.
    return ActionButton(this, presentation, place, { JBUI.size(AllIcons.General.ChevronDown.iconWidth, ActionToolbar.DEFAULT_MINIMUM_BUTTON_SIZE.height) }).also{
      buttons.add(it)
    }
  }

  override fun update(e: AnActionEvent) {
    // Registering this action as the component provider makes the toolbar use
    // createCustomComponent for this presentation.
    e.presentation.putClientProperty(ActionUtil.COMPONENT_PROVIDER, this)
    // On a frontend, missing GENERATE_ACTION_ID data hides and disables the arrow.
    if (IdeProductMode.isFrontend && e.getData(AgentCommitMessageActionIds.GENERATE_ACTION_ID) == null) {
      e.presentation.isEnabledAndVisible = false
      return
    }
    updateCommitMessageSettingsArrow(e)
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val sourceComponent = e.inputEvent?.component as? JComponent
    // Only a showing source component from a toolbar invocation serves as the anchor; any other
    // invocation passes null.
    val anchor = sourceComponent.takeIf { e.isFromActionToolbar && it?.isShowing == true }
    project.service<AgentCommitMessageAgentPopupManager>().show(anchor, e.dataContext)
  }
}
