/*
 * Callers can suspend until the runtime stops, and close does nothing unless overridden.
 */
package com.intellij.air.backend.session.runtime.state

internal interface AgentThreadViewSurfaceRuntimeStop : AutoCloseable {
  suspend fun awaitRuntimeStop(): Boolean

  override fun close() {
  }
}
