/*
 * Routes a session-failure action to one of three screen operations: local recovery, a resolve
 * request or a new-session launch.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.shared.session.view.gui.ThreadGuiRequestAction
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailure
import com.intellij.air.shared.session.view.gui.ThreadGuiSessionFailureAction

private suspend fun handleSessionFailureAction(
  screen: ThreadGuiThreadScreen,
  action: ThreadGuiSessionFailureAction,
  failure: ThreadGuiSessionFailure,
) {
  when (action) {
    ThreadGuiSessionFailureAction.Retry -> screen.recoverFailedSession(failure)
    ThreadGuiSessionFailureAction.Login -> {
      // Sends the failure id, its revision as expectedRevision and the action's wire value, so the
      // request names the failure revision seen here.
      screen.performAction(
        ThreadGuiRequestAction.ResolveSessionFailure(
          failureId = failure.id,
          expectedRevision = failure.revision,
          action = action.wireValue,
        ),
      )
    }
    ThreadGuiSessionFailureAction.NewSession -> {
      screen.launchNewSessionFromFailure()
    }
  }
}
