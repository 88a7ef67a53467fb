/*
 * A single suspend operation, implementable as a lambda, that upserts one tab snapshot.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.thread.view.AgentThreadViewTabSnapshot
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
internal fun interface AgentThreadViewTabSnapshotWriter {
  suspend fun upsert(snapshot: AgentThreadViewTabSnapshot)
}
