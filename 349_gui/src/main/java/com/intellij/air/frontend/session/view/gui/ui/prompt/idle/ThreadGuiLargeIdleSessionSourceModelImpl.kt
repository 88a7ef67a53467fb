/*
 * Reduces a chat session and its AI source selection to one ThreadGuiLargeIdleSessionSource
 * snapshot. Four state flows are combined: session metadata, message view models, user prompt
 * history and the AI source state. The mapping lambda builds a fresh snapshot from their current
 * values.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt.idle

import com.intellij.air.frontend.session.preferences.AirAiSourceState
import com.intellij.air.frontend.session.preferences.AirAiSourceViewModel
import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.frontend.session.view.gui.viewmodels.ChatSessionViewModel
import com.intellij.air.frontend.session.view.gui.viewmodels.messages.AgentMessageViewModel
import com.intellij.air.shared.core.combineState

import kotlinx.coroutines.flow.StateFlow

class ThreadGuiLargeIdleSessionSourceModelImpl(
  session: ChatSessionViewModel,
  aiSource: AirAiSourceViewModel,
) : ThreadGuiLargeIdleSessionSourceModel {
  /**
   * The lambda picks agent messages out of the mixed message list. It hands the subscription check
   * to runsOnSubscription, passing the selected source (null when no presentation exists) and the
   * agent auth identity.
   */
  override val state: StateFlow<ThreadGuiLargeIdleSessionSource> = combineState(
    session.metadata,
    session.messageViewModels,
    session.userPromptHistory,
    aiSource.aiSourceState,
  ) { metadata: ThreadGuiSessionMetadata, messages, prompts, source: AirAiSourceState ->
    val agentMessages = messages.filterIsInstance<AgentMessageViewModel>()
    // Only the newest agent message counts. With no agent messages, both the response text and its
    // time stay null.
    val lastResponse = agentMessages.lastOrNull()?.response()
    // A response time of 0 or less becomes null. offersCompact is true when any completion command
    // equals /compact after trimming, so " /compact " also matches.
    ThreadGuiLargeIdleSessionSource(
      agentId = metadata.agentId,
      usedContextTokens = metadata.contextUsage?.used,
      turnActive = metadata.promptTurnActive,
      title = metadata.title,
      lastUserPrompt = prompts.lastOrNull(),
      lastAgentResponse = lastResponse?.markdown,
      lastAgentResponseAt = lastResponse?.updatedAt?.takeIf { it > 0 },
      offersCompact = metadata.commandCompletionEntries.any { it.command.trim() == "/compact" },
      onSubscription = runsOnSubscription(source.presentationOrNull?.source, metadata.agentAuthIdentity),
    )
  }
}
