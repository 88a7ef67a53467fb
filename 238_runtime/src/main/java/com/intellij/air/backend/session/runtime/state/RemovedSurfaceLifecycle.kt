/*
 * Records the project location hash, surface key and optional selection of a removed surface, with
 * fields exposed as plain Java fields.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.session.AgentThreadViewSelection
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey

internal data class RemovedSurfaceLifecycle(
  @JvmField val projectLocationHash: String,
  @JvmField val surfaceKey: AgentThreadViewSurfaceKey,
  @JvmField val selection: AgentThreadViewSelection?,
)
