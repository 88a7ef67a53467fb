package com.intellij.air.frontend.llm.impl.jcp.governance

import com.intellij.air.shared.llm.AirCloudGatedRepositoryProviders

/**
 * The organization feature flags behind the AI Management availability verdict.
 */
object AirJcpOrgFeatureFlag {
  /**
   * These strings are looked up verbatim in the flags map. A key the map lacks counts as met, so a
   * misspelt key leaves its gate open.
   */
  const val CLOUD_TASKS: String = "agentic-core/cloud-tasks"

  /**
   * The server-config key that gates cloud tasks for an individual account — the license-connected
   * analog of [CLOUD_TASKS].
   */
  const val CLOUD_TASKS_PERSONAL: String = "agentic-core/cloud-tasks-personal"

  // The AI Seats migration flag and its per-user variant: organization-connected → `AI_SEATS`;
  // license-connected → `AI_SEATS_PERSONAL`.
  const val AI_SEATS: String = "ai-seats"
  const val AI_SEATS_PERSONAL: String = "ai-seats-personal"

  /**
   * Every flag a verdict can be decided on, named once: the flags above plus the flags of the
   * gated repository providers.
   */
  val EVALUATED: List<String> =
    listOf(CLOUD_TASKS, CLOUD_TASKS_PERSONAL, AI_SEATS, AI_SEATS_PERSONAL) +
      AirCloudGatedRepositoryProviders.FLAGS.values
}
