package com.intellij.air.acp.api

import com.intellij.openapi.project.Project

import org.jetbrains.annotations.ApiStatus

/**
 * A single entry in the aggregated ACP agent catalog.
 */
@ApiStatus.Internal
public interface AcpCatalogEntry {
  /**
   * Key for AcpAgentsCatalog.get. It also drives the defaults below: the Megachat id yields a
   * non-null applicationWorkspace and so applicationSession = true. Overriding
   * applicationWorkspace alone also changes applicationSession, because that default is derived
   * from it.
   */
  public val id: AcpAgentId
  /**
   * Presentation only; lookups go by id.
   */
  public val displayName: String

  /**
   * Workspace strategy for an application-owned session.
   *
   * `null` is the normal ACP contract: the agent receives no ACP workspace root, while its Project
   * remains only a runtime host. AIR-owned application agents get a stable ACP working directory.
   */
  public val applicationWorkspace: String?
    get() = id.defaultApplicationWorkspace

  /** An application session deliberately has no local `POST /acp/spawn` fallback. */
  public val applicationSession: Boolean
    get() = applicationWorkspace != null

  /**
   * The agent's payment-model origin (drives the workspace payment-disclosure
   * notices). NON-null so every entry forces an origin decision: built-ins are
   * [AcpAgentOrigin.FIRST_PARTY], cached registry agents [AcpAgentOrigin.REGISTRY], and a
   * user-added entry [AcpAgentOrigin.USER_ADDED] whose command is resolved from an
   * untrusted manifest carries [AcpAgentOrigin.PROJECT_MANIFEST] — which never
   * suppresses the session's user-added disclosure, reminder, or the once-only gate.
   */
  public val origin: AcpAgentOrigin

  /**
   * A stable opaque fingerprint of the catalog item that materially shaped this start
   * config, if the provider owns one. Built-ins leave it null; custom entries expose the
   * same normalized [com.intellij.air.settings.AcpAgentEntry.commitment] value that already
   * controls user-added approval. Core reaffirms this value at the start-result boundary
   * before promoting a session to persistent storage, so a renamed workspace cannot
   * acquire independent provenance without the provider-owned fingerprint.
   */
  public val catalogGenerationFingerprint: Any?
    get() = null

  /**
   * The canonical persisted workspace policy was quarantined or rejected before storage.
   * Core must not expose a replacement behavior; callers receive a typed unavailable outcome.
   */
  public val policyPending: Boolean
    get() = false

  /**
   * Agent-level MCP-server disclosure for this policy owner. Registry agents inherit the shipped
   * defaults; user-owned agents may expose a more precise provider-owned policy. Core copies the
   * value into the raw start request before shaping so the forwarder never consults the live
   * catalog, preserving deterministic launch snapshots.
   */
  public val mcpSettings: AcpAgentMcpSettings
    get() = AcpAgentMcpSettings.ALL

  /**
   * Resolves a launch configuration for this agent, or returns null if the
   * agent is not available on this machine.
   */
  public suspend fun resolveStartConfig(project: Project): AcpAgentStartConfig?
}
