/*
 * Provides fixed catalog input flows for tests. Custom sources come from the given configuration,
 * and enterprise policy is the unmanaged governance snapshot. The other three inputs start as
 * empty JSON arrays.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.backend.llm.api.AirPublishedGovernance
import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.json.JsonArray

class TestPairInputs(
  configuration: AcpRegistryConfiguration,
) : AcpCatalogInputs {
  /**
   * Built once, so every flows() call returns the same mutable flows.
   */
  private val flows =
    AcpCatalogInputFlows(
      customSources = MutableStateFlow(configuration.toWire()),
      enterprisePolicy = MutableStateFlow(AirPublishedGovernance.Current(AirAiGovernanceSnapshot.UNMANAGED).toWire()),
      legacyExecutions = MutableStateFlow(JsonArray(emptyList())),
      defaults = MutableStateFlow(JsonArray(emptyList())),
      policyApprovals = MutableStateFlow(JsonArray(emptyList())),
    )

  override fun flows(): AcpCatalogInputFlows = flows
}
