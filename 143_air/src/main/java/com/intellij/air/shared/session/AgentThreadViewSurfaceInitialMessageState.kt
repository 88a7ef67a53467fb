package com.intellij.air.shared.session

import com.intellij.air.shared.prompt.AgentTerminalPromptDispatch
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Both fields default to null, so decoding accepts input missing either key and an empty instance
 * carries neither.
 */
@ApiStatus.Internal
@Serializable
/**
 * Initial message state of a thread view surface: the prompt and its terminal dispatch, both optional.
 */
data class AgentThreadViewSurfaceInitialMessageState(
  val prompt: AgentThreadViewSurfaceInitialPromptState? = null,
  val terminalDispatch: AgentTerminalPromptDispatch? = null,
)
