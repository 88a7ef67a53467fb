/*
 * Immutable value joining a tree path with agent, launch target and provider session identifiers.
 */
package com.intellij.air.shared.threads.model

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import org.jetbrains.annotations.ApiStatus

/**
 * Data-class equality compares all four fields, including treePath.
 */
@ApiStatus.Internal
data class AgentSessionCoordinate(
  val treePath: String,
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  val providerSessionId: String,
)
