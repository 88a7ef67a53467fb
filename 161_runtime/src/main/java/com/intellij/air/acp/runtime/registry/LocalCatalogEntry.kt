/*
 * Exposes a local agent configuration as a catalog entry with LOCAL origin. The display name and
 * generation fingerprint are read from the config on every access.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentOrigin
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpRuntimeOverrideAwareCatalogEntry
import com.intellij.air.acp.api.AcpRuntimeOverrides
import com.intellij.air.acp.runtime.config.LocalAcpAgentConfig
import com.intellij.openapi.project.Project

private class LocalCatalogEntry(
  override val id: AcpAgentId,
  private val config: LocalAcpAgentConfig,
) : AcpRuntimeOverrideAwareCatalogEntry {
  override val origin: AcpAgentOrigin = AcpAgentOrigin.LOCAL
  override val displayName: String
    get() = config.name
  override val catalogGenerationFingerprint: Any?
    get() = config.catalogGenerationFingerprint

  override suspend fun resolveStartConfig(project: Project, runtimeOverrides: AcpRuntimeOverrides): AcpAgentStartConfig? {
    // The config resolves the base start config first, then the runtime overrides are applied to
    // it, and that result is returned unchanged.
    return runtimeOverrides.applyTo(config.resolveAgentStartConfig(project))
  }
}
