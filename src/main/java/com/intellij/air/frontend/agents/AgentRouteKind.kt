/*
 * Route states chosen by AgentRouteCatalog.presentationOf; MISSING covers any unmatched
 * availability.
 */
package com.intellij.air.frontend.agents

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal enum class AgentRouteKind {
  AVAILABLE,
  PROVISIONING_REQUIRED,
  AGENT_DISABLED,
  CLI_UNAVAILABLE,
  TARGET_UNAVAILABLE,
  MISSING,
}
