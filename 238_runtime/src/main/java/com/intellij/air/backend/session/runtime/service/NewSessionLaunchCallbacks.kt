/*
 * Groups optional hooks that a new-session launch may invoke; every field defaults to null, so
 * callers supply only the hooks they need.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.openapi.project.Project
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
class NewSessionLaunchCallbacks(
  @JvmField val initialMessageRequest: AgentPromptInitialMessageRequest? = null,
  @JvmField val initialMessageRequestBuilder: ((AgentPreparedNewThreadLaunchContext) -> AgentPromptInitialMessageRequest)? = null,
  @JvmField val preparedLaunchHandler: ((AgentPreparedNewThreadLaunchContext) -> Unit)? = null,
  @JvmField val openedThreadViewHandler: (suspend (Project, AgentThreadViewSurfaceKey) -> Unit)? = null,
  @JvmField val promptLaunchResolved: ((AgentPromptLaunchResult) -> Unit)? = null,
)
