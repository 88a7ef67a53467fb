/*
 * Acts as a three-argument suspend lambda that folds two request lists and a flag into one
 * boolean.
 */
package com.intellij.air.backend.llm.impl

import com.intellij.air.shared.llm.AirLlmProxyConfigurationRequest
import com.intellij.air.shared.llm.AirLlmProxyLeaseRequest

/**
 * True when there are pending lookups, live leases or IDE feature requests.
 */
private class AnnounceUnservedRequestsWaiting :
    suspend (
    lookups: List<AirLlmProxyConfigurationRequest>,
    liveLeases: List<AirLlmProxyLeaseRequest>,
    ideFeatures: Boolean,
  ) -> Boolean {
  /**
   * Short-circuits left to right, so ideFeatures decides only when both lists are empty; ([], [],
   * false) yields false.
   */
  override suspend fun invoke(
    lookups: List<AirLlmProxyConfigurationRequest>,
    liveLeases: List<AirLlmProxyLeaseRequest>,
    ideFeatures: Boolean,
  ): Boolean = lookups.isNotEmpty() || liveLeases.isNotEmpty() || ideFeatures
}
