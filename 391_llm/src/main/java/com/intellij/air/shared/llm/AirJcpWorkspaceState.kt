/*
 * Models the workspace as one of three serializable states: pending, available with its
 * organization, workspace, URL and environment identifiers, or absent.
 */
package com.intellij.air.shared.llm

import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Current JCP-backed Cloud workspace state.
 */
@Serializable
@ApiStatus.Internal
sealed interface AirJcpWorkspaceState {
  @Serializable
  data object Pending : AirJcpWorkspaceState

  /**
   * When cloudRuns is omitted by a caller or missing from decoded data, it falls back to
   * UNAVAILABLE.
   */
  @Serializable
  data class Available(
    val organizationId: String,
    val workspaceId: String,
    val jcpUrl: String,
    val jcpEnvironmentId: String,
    val cloudRuns: AirCloudRunAvailability = AirCloudRunAvailability.UNAVAILABLE,
  ) : AirJcpWorkspaceState

  @Serializable
  data object Absent : AirJcpWorkspaceState
}
