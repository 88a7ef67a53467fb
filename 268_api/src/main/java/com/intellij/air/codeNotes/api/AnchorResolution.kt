package com.intellij.air.codeNotes.api

import com.intellij.platform.backend.navigation.NavigationRequest

/**
 * Outcome of resolving an anchor to a navigation target.
 */
public sealed interface AnchorResolution {
  /** The anchor points at a location reachable through [request]. */
  public data class Located(val request: NavigationRequest) : AnchorResolution

  /** The anchor no longer matches its target. */
  public data object Stale : AnchorResolution

  /** The anchor cannot be resolved at all. */
  public data object Unreachable : AnchorResolution
}
