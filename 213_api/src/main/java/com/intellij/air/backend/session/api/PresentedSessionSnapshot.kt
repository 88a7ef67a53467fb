package com.intellij.air.backend.session.api

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey

/**
 * Pairs the set of view-surface holders with the runtime release policy.
 */
data class PresentedSessionSnapshot(
  val holders: Set<AgentThreadViewSurfaceKey>,
  val releasePolicy: RuntimeReleasePolicy,
)
