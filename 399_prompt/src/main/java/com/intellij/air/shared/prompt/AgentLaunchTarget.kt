/*
 * Describes a serializable launch target tying an agent to an interaction surface, with optional
 * model and mode lists.
 */
package com.intellij.air.shared.prompt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Fields with defaults may be absent when decoding and then take their default values, such as an
 * empty list or false.
 */
@Serializable
@ApiStatus.Internal
data class AgentLaunchTarget(
  val launchTargetId: String,
  val interactionSurfaceId: String,
  val agentId: String,
  val name: String,
  val models: List<AgentLaunchTargetModel> = emptyList(),
  val modes: List<AgentLaunchTargetMode> = emptyList(),
  val plan: Boolean = false,
  @SerialName("listsLoading")
  val listsLoading: Boolean = false,
)
