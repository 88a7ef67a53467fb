/*
 * An immutable value for one validated pending new-thread tab, carrying its identity, surface key,
 * title, ordering timestamp and optional launched thread id for the overlay.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.core.thread.AgentLaunchTargetId
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey

internal class PendingOverlayRow(
  val agentId: AgentId,
  val launchTargetId: AgentLaunchTargetId,
  val threadId: String,
  val surfaceKey: AgentThreadViewSurfaceKey,
  val title: String,
  val updatedAtMs: Long,
  val launchedThreadId: String?,
)
