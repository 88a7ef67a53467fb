/*
 * Defines the /play composer command and builds its completion item, which is offered only when
 * the command is not already advertised and the play action is available.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.api.AgentPromptCompletionItem
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal const val PLAY_COMPOSER_COMMAND: String = "/play"

@ApiStatus.Internal
internal const val PLAY_ACTION_ID: String = "AgentThreads.Play"

@ApiStatus.Internal
internal fun playCommandCompletionItem(
  actions: AgentPromptComposerActionService,
  advertisedCommands: Collection<String>,
): AgentPromptCompletionItem? {
  // Returns null if "/play" is already advertised, so no duplicate entry appears, or if the action
  // is unavailable.
  if (PLAY_COMPOSER_COMMAND in advertisedCommands || !actions.isAvailable(PLAY_ACTION_ID)) return null
  return AgentPromptCompletionItem(
    label = PLAY_COMPOSER_COMMAND,
    type = AgentPromptBundle.message("popup.completion.type.command"),
    description = AgentPromptBundle.message("popup.completion.command.play"),
  )
}
