/*
 * Records a requested runtime stop for one surface key and incarnation; coroutines can await
 * confirmed until something completes it.
 */
package com.intellij.air.backend.session.runtime.state

import com.intellij.air.shared.session.AgentThreadViewSurfaceKey

import kotlinx.coroutines.CompletableDeferred

internal class PendingRuntimeStop(
  @JvmField val surfaceKey: AgentThreadViewSurfaceKey,
  @JvmField val incarnation: String,
) {
  @JvmField
  val confirmed: CompletableDeferred<Unit> = CompletableDeferred()
}
