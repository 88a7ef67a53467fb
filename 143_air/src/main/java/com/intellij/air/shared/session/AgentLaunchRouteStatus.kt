/*
 * Serializable launch route status: available, or one reason it cannot launch.
 */
package com.intellij.air.shared.session

import kotlinx.serialization.Serializable

import org.jetbrains.annotations.ApiStatus

@Serializable
@ApiStatus.Internal
enum class AgentLaunchRouteStatus {
  AVAILABLE,
  AGENT_DISABLED,
  CLI_UNAVAILABLE,
  TARGET_NOT_INSTALLED,
}
