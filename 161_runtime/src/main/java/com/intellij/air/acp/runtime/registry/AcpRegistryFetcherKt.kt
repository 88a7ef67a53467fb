/*
 * Declares a logger named for AcpRegistryFetcher and builds a registry source from a governance
 * snapshot's identity and registry.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.shared.llm.AirAiGovernanceSnapshot
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger

internal val logger: Logger = logger<AcpRegistryFetcher>()

internal fun AirAiGovernanceSnapshot.toRegistrySource(): AcpRegistrySource {
  return AcpRegistrySource(identity, registry)
}
