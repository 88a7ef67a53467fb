/*
 * Turns overlay file states into overlays: an unread file counts as the empty overlay, while the
 * view flow drops unread states and pairs the latest read overlay with the latest disabled-agent
 * set, emitting nothing until both flows have produced a value.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterIsInstance
import org.jetbrains.annotations.ApiStatus

/**
 * Callers need no special case for a file not yet read.
 */
@ApiStatus.Internal
public val AcpInstalledOverlayFile.effectiveOverlay: AcpInstalledOverlay
  get() = when (this) {
    AcpInstalledOverlayFile.NotRead -> AcpInstalledOverlay.EMPTY
    is AcpInstalledOverlayFile.Read -> overlay
  }

/**
 * Views for every read overlay generation, combined with the disabled-agent set into an [AcpInstalledOverlayView].
 * NotRead states are dropped.
 */
@ApiStatus.Internal
public fun acpInstalledOverlayReadViews(
  file: Flow<AcpInstalledOverlayFile>,
  disabledAgentIds: Flow<Set<AcpAgentId>>,
): Flow<AcpInstalledOverlayView> =
  file.filterIsInstance<AcpInstalledOverlayFile.Read>()
    .combine(disabledAgentIds) { read, disabled ->
      AcpInstalledOverlayView(
        read.overlay,
        disabled,
      )
    }
