/*
 * Route availability states, including a provisionable state beside the unavailability reasons.
 */
package com.intellij.air.shared.session

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
enum class AgentLaunchRouteAvailability {
  AVAILABLE,
  PROVISIONABLE,
  AGENT_DISABLED,
  CLI_UNAVAILABLE,
  TARGET_UNAVAILABLE,
}
