/*
 * Turns thread-view surface lifecycle events into retention lease calls. The surface key acts as
 * the lease holder, and the SessionRef is built from the selection's project directory and thread
 * id. Events that lack a surface key, a selection or a non-blank thread id are ignored.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.session.AgentThreadViewSelection
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.openapi.project.Project

internal class AgentSessionRuntimeRetentionLeaseListener : AgentThreadViewSurfaceLifecycleListener {
  override suspend fun surfaceLifecycleChanged(
    project: Project,
    phase: AgentThreadViewSurfaceLifecyclePhase,
    selection: AgentThreadViewSelection?,
    surfaceKey: AgentThreadViewSurfaceKey?,
  ) {
    val leaseHolder = surfaceKey ?: return
    selection ?: return
    // A blank thread id such as "  " counts as missing, so no lease is recorded for it.
    val threadId = selection.threadId?.takeIf { it.isNotBlank() } ?: return
    val ref = SessionRef(
      pathKey = SessionLogPathKey.ofProjectDirectory(selection.projectDirectory),
      threadId = threadId,
    )
    val retention = AgentSessionRuntimeRetention.getInstance()
    when (phase) {
      AgentThreadViewSurfaceLifecyclePhase.MATERIALIZED -> retention.surfacePresented(ref, leaseHolder)
      AgentThreadViewSurfaceLifecyclePhase.DETACHED -> retention.surfaceDetached(ref, leaseHolder)
      AgentThreadViewSurfaceLifecyclePhase.CLOSED -> retention.surfaceClosed(ref, leaseHolder)
      // Selection changes do not affect retention, so these phases deliberately do nothing.
      AgentThreadViewSurfaceLifecyclePhase.SELECTED,
      AgentThreadViewSurfaceLifecyclePhase.SELECTION_CLEARED,
        -> Unit
    }
  }
}
