/*
 * Bundles a live entry with its claim id, authority, generation, projection state and start
 * metadata version. As a plain class, its instances compare by identity, not by these values.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal class AgentThreadViewRuntimeReconciliationFingerprint(
  internal val entry: AgentThreadViewLiveTerminalEntry,
  val fileKey: String,
  val runtimeClaimId: String,
  val authority: AgentThreadViewSurfaceAuthority,
  val runtimeGeneration: Long,
  val projectionAuthority: AgentThreadViewSurfaceAuthority?,
  val projectionRevision: Long,
  val startMetadataVersion: Long,
)
