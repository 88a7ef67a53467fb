/*
 * Serializable reply that pairs a status string with a list of agent launch targets.
 */
package com.intellij.air.frontend.localLaunch

import com.intellij.air.shared.prompt.AgentLaunchTarget
import kotlinx.serialization.Serializable

@Serializable
internal data class TargetsReply(
  val status: String,
  val targets: List<AgentLaunchTarget>,
)
