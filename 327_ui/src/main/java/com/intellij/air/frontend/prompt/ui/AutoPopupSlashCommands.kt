/*
 * Waits until slash commands are offered for the launch route, then pops up '/' completion in the
 * editor. The wait uses the request function from the controller's current completion features,
 * the command model's catalog and COMMANDS_AFTER_OPEN_GRACE.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.session.preferences.COMMANDS_AFTER_OPEN_GRACE
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.openapi.application.EDT
import com.intellij.openapi.editor.Editor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class AutoPopupSlashCommands(
  private val route: AgentLaunchRoute,
  private val controller: AgentPromptPaletteSessionController,
  private val commandCompletionModel: AgentPromptCommandCompletionModel,
  private val editor: Editor,
) {
  suspend fun run() {
    val features = controller.completion.value
    val offered = awaitPromptSlashCommands(
      route,
      features.commandCompletionRequestService::requestCompletion,
      commandCompletionModel.catalog,
      COMMANDS_AFTER_OPEN_GRACE,
    )
    if (offered) {
      // The popup is opened on the EDT because the wait above may resume on another thread.
      withContext(Dispatchers.EDT) {
        controller.invokePromptCompletionWhenReady(
          editor = editor,
          triggerChar = '/',
        )
      }
    }
  }
}
