/*
 * Collects UI messages from the session preferences view model and handles each on the EDT,
 * showing a localized status line when plan mode fails.
 */
package com.intellij.air.frontend.session.view.gui.screen

import com.intellij.air.frontend.session.preferences.AirSessionPreferencesUiMessage
import com.intellij.air.frontend.session.view.gui.ThreadGuiBundle
import com.intellij.openapi.application.EDT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UiMessageObserver(private val screen: ThreadGuiThreadScreen) {
  suspend operator fun invoke() {
    screen.sessionPreferencesViewModel.uiMessages.collect { message ->
      withContext(Dispatchers.EDT) {
        // The check runs after the switch to the EDT, so a project disposed while the message
        // waited is not acted on.
        if (screen.project.isDisposed) return@withContext
        when (message) {
          AirSessionPreferencesUiMessage.ShowPlanModeFailure -> {
            screen.showStatus(ThreadGuiBundle.message("chat.input.command.plan.failed"))
          }
        }
      }
    }
  }
}
