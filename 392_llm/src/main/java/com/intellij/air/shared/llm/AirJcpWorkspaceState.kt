/*
 * Models a workspace's state as exactly one of three serializable cases: still pending, available
 * with its connection details, or absent, so a `when` over it can cover every case without an else
 * branch.
 */
package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
public sealed interface AirJcpWorkspaceState {

  @Serializable
  public data object Pending : AirJcpWorkspaceState

  /**
   * Only the identifiers and URL are required; the other fields fall back to their defaults (cloud
   * runs unavailable, origin SELECTED, no block reason, no gated providers) when omitted, both in
   * constructor calls and in decoded input.
   */
  @Serializable
  public data class Available(
    public val organizationId: String,
    public val workspaceId: String,
    public val jcpUrl: String,
    public val jcpEnvironmentId: String,
    public val cloudRuns: AirCloudRunAvailability = AirCloudRunAvailability.UNAVAILABLE,
    public val origin: AirJcpWorkspaceOrigin = AirJcpWorkspaceOrigin.SELECTED,
    public val cloudRunBlockReason: AirCloudRunBlockReason? = null,
    public val gatedRepositoryProviders: Set<String> = emptySet(),
  ) : AirJcpWorkspaceState

  @Serializable
  public data object Absent : AirJcpWorkspaceState

  public companion object
}
