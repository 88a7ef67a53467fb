/*
 * Supplies a tab snapshot writer whose upsert discards every snapshot it receives.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.thread.view.AgentThreadViewTabSnapshot

private object ApplicationAgentThreadViewTabSnapshotWriter : AgentThreadViewTabSnapshotWriter {
  override suspend fun upsert(snapshot: AgentThreadViewTabSnapshot) {
    // Intentionally a no-op.
  }
}
