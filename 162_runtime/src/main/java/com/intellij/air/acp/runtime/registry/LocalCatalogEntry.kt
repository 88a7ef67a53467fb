/*
 * Exposes a local agent config as a runtime catalog entry whose name, MCP settings and start
 * config all come from that config, with runtime overrides applied when the start config is
 * resolved.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentMcpSettings
import com.intellij.air.acp.api.AcpAgentOrigin
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpRuntimeOverrideAwareCatalogEntry
import com.intellij.air.acp.api.AcpRuntimeOverrides
import com.intellij.air.acp.runtime.config.LocalAcpAgentConfig
import com.intellij.openapi.project.Project

/** Catalog entry backed by a [LocalAcpAgentConfig] — the source of the agent's display name,
 * MCP settings, and resolved start config. */
internal class LocalCatalogEntry(
  override val id: AcpAgentId,
  private val config: LocalAcpAgentConfig,
  val policyPending: Boolean,
  val applicationWorkspace: String?,
) : AcpRuntimeOverrideAwareCatalogEntry {

  override val origin: AcpAgentOrigin = AcpAgentOrigin.LOCAL
  override val displayName: String get() = config.name
  /**
   * Computed once at construction, unlike displayName, which reads config.name on every access.
   */
  override val mcpSettings: AcpAgentMcpSettings = localMcpSettings(config)
  /**
   * Data-class equality makes the fingerprint unequal whenever the config's fingerprint, the
   * policy flag or the workspace changes.
   */
  override val catalogGenerationFingerprint: Any
    get() = LocalCatalogEntryFingerprint(config.catalogGenerationFingerprint, policyPending, applicationWorkspace)

  override suspend fun resolveStartConfig(
    project: Project,
    runtimeOverrides: AcpRuntimeOverrides,
  ): AcpAgentStartConfig = runtimeOverrides.applyTo(config.resolveAgentStartConfig(project))
}
