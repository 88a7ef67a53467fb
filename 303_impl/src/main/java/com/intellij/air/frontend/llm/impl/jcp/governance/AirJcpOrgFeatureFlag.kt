package com.intellij.air.frontend.llm.impl.jcp.governance

/**
 * Org-scoped feature flags AIR evaluates for the signed-in user's organization.
 *
 * - [CLOUD_TASKS] — controls cloud-agent tasks.
 * - [AI_SEATS] — controls the AI seats gate.
 */
object AirJcpOrgFeatureFlag {
  /**
   * These values are sent as-is to the org-feature-flag API, so they must match its flag keys
   * exactly.
   */
  const val CLOUD_TASKS: String = "agentic-core/cloud-tasks"
  const val AI_SEATS = "ai-seats"

  /** Every flag the org-feature-flag API is asked to evaluate. */
  val EVALUATED: List<String> = listOf(CLOUD_TASKS, AI_SEATS)
}
