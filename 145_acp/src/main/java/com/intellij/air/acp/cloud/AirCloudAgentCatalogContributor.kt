/*
 * Feeds the agent catalog: each snapshot reads the current flag, workspace and plugin state and
 * leaves the choice to cloudCatalogContribution.
 */
package com.intellij.air.acp.cloud

import com.intellij.air.backend.session.launch.AgentCatalogContributionSnapshot
import com.intellij.air.backend.session.launch.AgentCatalogContributor

internal class AirCloudAgentCatalogContributor : AgentCatalogContributor {
  /**
   * Recomputed on every call; nothing is cached here.
   */
  override fun snapshot(): AgentCatalogContributionSnapshot =
    cloudCatalogContribution(
      cloudRunsEnabled = AirCloudFeatureFlags.isEnabled(),
      cloudRuns = publishedCloudRunAvailability(),
      cloudGitLeftOut = cloudGitLeftOutOfThisProcess(),
    )
}
