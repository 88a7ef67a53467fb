/*
 * Immutable value pairing a thread view file and its surface authority with the runtime
 * generation, thread id and start metadata version.
 */
package com.intellij.air.frontend.session.view.tui

import com.intellij.air.shared.session.AgentThreadViewSurfaceAuthority
import com.intellij.air.thread.view.AgentThreadViewVirtualFile

internal data class AgentThreadViewRuntimeReconciliationSnapshot(
  val file: AgentThreadViewVirtualFile,
  val authority: AgentThreadViewSurfaceAuthority,
  val runtimeGeneration: Long,
  val runtimeThreadId: String,
  val startMetadataVersion: Long,
)
