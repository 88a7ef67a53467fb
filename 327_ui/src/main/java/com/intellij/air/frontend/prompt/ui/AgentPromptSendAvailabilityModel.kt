/*
 * Exposes, as state flows, the prompt composer's state and whether the prompt can currently be
 * sent.
 */
package com.intellij.air.frontend.prompt.ui

import com.intellij.air.frontend.prompt.ui.send.AgentPromptSendAvailability
import kotlinx.coroutines.flow.StateFlow
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal interface AgentPromptSendAvailabilityModel {
  val composerState: StateFlow<AgentPromptComposerState>

  val state: StateFlow<AgentPromptSendAvailability>
}
