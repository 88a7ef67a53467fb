/*
 * Bundles a deferred thread handle with a prompt launch request as one serializable value.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
data class AgentDeferredThreadLaunchRequest(
  val handle: AgentThreadsToolWindowDeferredThreadHandleDto,
  val prompt: AgentPromptLaunchRequest,
) {
  /**
   * Builds the handle DTO from a bare id string, for callers holding only the id.
   */
  constructor(handleId: String, prompt: AgentPromptLaunchRequest) : this(
    handle = AgentThreadsToolWindowDeferredThreadHandleDto(handleId),
    prompt = prompt,
  )
}
