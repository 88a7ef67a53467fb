/*
 * Extension point for contributing recommended agents; AcpRecommendedAgents merges every
 * provider's list and keeps the first entry per id.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.openapi.extensions.ExtensionPointName

interface AcpRecommendedAgentsProvider {
  fun recommendedAgents(): List<AcpRecommendedAgent>

  companion object {
    val EP_NAME: ExtensionPointName<AcpRecommendedAgentsProvider> =
      ExtensionPointName.create("com.intellij.air.acp.recommendedAgentsProvider")
  }
}
