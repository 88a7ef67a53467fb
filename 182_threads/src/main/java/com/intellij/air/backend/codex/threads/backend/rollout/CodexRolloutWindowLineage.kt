/*
 * Groups parsed rollout threads as one lineage whose canonical id comes from its last thread.
 */
package com.intellij.air.backend.codex.threads.backend.rollout

internal data class CodexRolloutWindowLineage(
  @JvmField val threads: List<ParsedRolloutThread>,
) {
  init {
    // Rejecting an empty list here keeps last() below from throwing.
    require(threads.isNotEmpty()) { "Codex rollout window lineage must not be empty" }
  }

  val canonicalThreadId: String
    get() = threads.last().thread.thread.id
}
