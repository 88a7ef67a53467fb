/*
 * Bundles the settings of an agent launch request into one serializable value.
 */
package com.intellij.air.shared.prompt

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Decoded input may omit defaulted fields; plan and allowFullAccess then read false, the rest
 * null.
 */
@Serializable
@ApiStatus.Internal
data class AgentLaunchProfileRequest(
  val projectDirectory: String,
  val launchTargetId: String,
  val interactionSurfaceId: String,
  val modelId: String? = null,
  val reasoningEffort: String? = null,
  val sessionModeId: String? = null,
  val plan: Boolean = false,
  val planReasoningEffort: String? = null,
  val allowFullAccess: Boolean = false,
)
