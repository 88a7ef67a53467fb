/*
 * Groups the project, thread, launch-target, optional sub-agent and session identifiers into one
 * immutable value with data-class equality.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import org.jetbrains.annotations.ApiStatus

/**
 * localSessionIdentity defaults to null but comes before the required sessionThreadId, so only
 * named-argument callers can leave it out.
 */
@ApiStatus.Internal
data class AgentSessionRuntimeStopRequest(
  @JvmField val projectPath: String,
  @JvmField val projectDirectory: String,
  @JvmField val threadIdentity: String,
  val launchTargetId: AgentLaunchTargetId,
  @JvmField val subAgentId: String?,
  @JvmField val localSessionIdentity: LocalSessionIdentity? = null,
  @JvmField val sessionThreadId: String?,
)
