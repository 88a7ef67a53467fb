/*
 * Offers an agent install from the main toolbar: clicking it opens the agents page for installing
 * an agent. It shows only on an action toolbar, and only while the new-thread action reports that
 * it offers an agent install. Its custom button turns each click into a new toolbar event that is
 * run through ActionUtil. updateCustomComponent copies the presentation's text, enabled state and
 * visible state onto that button.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.ui.installAgentDescription
import com.intellij.air.ui.installAgentLabel
import com.intellij.air.ui.openAgentsPageForInstall
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionToolbar
import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.ex.CustomComponentAction
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.wm.impl.ToolbarComboButton
import com.intellij.ui.ClientProperty
import javax.swing.JComponent

internal class AgentThreadsMainToolbarInstallAgentAction(
  private val newSessionAction: () -> AgentThreadsMainToolbarNewThreadAction? = {
    ActionManager.getInstance().getAction("AgentThreads.MainToolbar.NewThread") as? AgentThreadsMainToolbarNewThreadAction
  },
) : DumbAwareAction(), CustomComponentAction {

  init {
    templatePresentation.text = installAgentLabel()
    templatePresentation.description = installAgentDescription()
  }

  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    // The lookup runs on every update. A null result, a different action type or a false
    // offersAgentInstall all fail the comparison with true, so the button is hidden and disabled.
    e.presentation.setEnabledAndVisible(
      e.isFromActionToolbar && newSessionAction()?.offersAgentInstall(e) == true,
    )
  }

  override fun actionPerformed(e: AnActionEvent) {
    openAgentsPageForInstall(e)
  }

  override fun createCustomComponent(presentation: Presentation, place: String): JComponent {
    val button = InstallAgentToolbarButton().apply {
      model.addActionListener {
        // Each click builds a new event from the button's data context and a clone of the
        // presentation captured when the button was made. The shared presentation is therefore not
        // changed by performing the action.
        val event = AnActionEvent.createEvent(
          this@AgentThreadsMainToolbarInstallAgentAction,
          ActionToolbar.getDataContextFor(this),
          presentation.clone(),
          place,
          ActionUiKind.TOOLBAR,
          null,
        )
        ActionUtil.performAction(this@AgentThreadsMainToolbarInstallAgentAction, event)
      }
    }
    // Lets the action still be performed from this button while the presentation is hidden.
    ClientProperty.put(button, ActionUtil.ALLOW_ACTION_PERFORM_WHEN_HIDDEN, true)
    updateCustomComponent(button, presentation)
    return button
  }

  override fun updateCustomComponent(component: JComponent, presentation: Presentation) {
    // Any other component type is left as it is.
    val button = component as? ToolbarComboButton ?: return
    button.updateFromPresentation(presentation)
    button.isEnabled = presentation.isEnabled
    button.isVisible = presentation.isVisible
  }

}
