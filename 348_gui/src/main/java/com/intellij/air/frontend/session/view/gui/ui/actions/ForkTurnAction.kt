/*
 * Offers a fork action for a conversation turn. update shows it only when a project, a source
 * thread reference and a turn id are all in the data context. actionPerformed reads the same three
 * values and starts the fork asynchronously. The popup position is computed before the coroutine
 * starts, while the event is still being handled, and is passed to the fork service.
 */
package com.intellij.air.frontend.session.view.gui.ui.actions

import com.intellij.air.frontend.session.view.gui.references.FileReferenceDataKeys
import com.intellij.air.frontend.session.view.gui.toAgentSessionForkRef
import com.intellij.air.thread.view.AgentSessionForkFrontendService
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataKey
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.ui.popup.JBPopupFactory
import kotlinx.coroutines.launch

/**
 * Forks the conversation up to (and including) the clicked turn via [AgentSessionForkFrontendService],
 * showing its popup at the best location for the action.
 *
 * [FileReferenceDataKeys.threadGuiRef] resolves the source thread from the focused GUI component.
 */
internal class ForkTurnAction : DumbAwareAction() {

  /**
   * The key is created by name, so a data provider only supplies the turn id here if it uses this
   * same string.
   */
  private val forkTurnIdKey: DataKey<String> = DataKey.create("AIR_AGENT_SESSION_FORK_TURN_ID")

  /**
   * update runs on a background thread and only reads data context values, none of which need the
   * EDT.
   */
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.BGT

  override fun update(e: AnActionEvent) {
    e.presentation.isEnabledAndVisible =
      e.project != null &&
      FileReferenceDataKeys.threadGuiRef.getData(e.dataContext) != null &&
      e.getData(forkTurnIdKey) != null
  }

  override fun actionPerformed(e: AnActionEvent) {
    val project = e.project ?: return
    val threadRef = FileReferenceDataKeys.threadGuiRef.getData(e.dataContext) ?: return
    val upToTurnId = e.getData(forkTurnIdKey) ?: return
    val popupPoint = JBPopupFactory.getInstance().guessBestPopupLocation(this, e)

    // The service is obtained with serviceAsync inside the action's coroutine scope, so
    // actionPerformed returns without waiting for the fork.
    e.coroutineScope.launch {
      serviceAsync<AgentSessionForkFrontendService>()
        .fork(
          sourceSession = threadRef.toAgentSessionForkRef(),
          project = project,
          upToMessageId = upToTurnId,
          popupLocation = popupPoint,
        )
    }
  }

}
