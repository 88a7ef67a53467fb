/*
 * Keeps each source paired with its load result, as an ordered list of pairs.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentSessionSource

private data class AgentThreadSourceLoadUnitResult(
  @JvmField val sourceResults: List<Pair<AgentSessionSource, AgentThreadSourceLoadResult>>,
)
