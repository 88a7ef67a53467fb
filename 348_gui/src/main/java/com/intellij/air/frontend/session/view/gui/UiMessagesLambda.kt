/*
 * Turns each session preferences UI message into a report on the screen, doing the UI work on the
 * EDT.
 */
package com.intellij.air.frontend.session.view.gui

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesUiMessage
import com.intellij.air.frontend.session.view.gui.ui.util.ThreadGuiInterfaceBundle
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class UiMessagesLambda(
  private val screen: ThreadGuiThreadScreen,
) {
  suspend fun collectUiMessages() {
    screen.sessionPreferencesViewModel.uiMessages.collect { message ->
      withContext(Dispatchers.EDT) {
        // Messages that arrive after the project is disposed are dropped without touching the
        // screen.
        if (screen.project.isDisposed) return@withContext
        // The single case handled reports a plan mode failure with localized text from the
        // interface bundle.
        when (message) {
          AirSessionPreferencesUiMessage.ShowPlanModeFailure -> screen.reportPlanFailure(ThreadGuiInterfaceBundle.message("chat.input.command.plan.failed"))
        }
      }
    }
  }
}
