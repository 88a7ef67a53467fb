/*
 * Picks the text shown when an agent's command-line tool is missing, based on whether install
 * guidance exists and discovery is enabled.
 */
package com.intellij.air.frontend.agents

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun agentCliMissingText(displayName: String, installGuidance: String?, isDiscoverWhenAvailable: Boolean): String {
  if (!isDiscoverWhenAvailable) {
    // Guidance, when given, is returned verbatim in place of any bundle message.
    return installGuidance ?: AirAgentsBundle.message("agent.cli.unavailable", displayName)
  }
  return if (installGuidance == null) {
    AirAgentsBundle.message("agent.cli.unavailable.discoverable", displayName)
  }
  else {
    AirAgentsBundle.message("agent.cli.unavailable.discoverable.resolved", installGuidance, displayName)
  }
}
