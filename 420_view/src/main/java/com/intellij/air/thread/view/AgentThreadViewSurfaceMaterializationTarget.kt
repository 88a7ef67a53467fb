/*
 * Contract for placing a thread-view surface: binding and releasing a tool-window destination
 * under a tab key run on the EDT, while opening a file for an open spec, optionally creating it
 * when missing, and reporting a rejected destination are suspending calls.
 */
package com.intellij.air.thread.view

import com.intellij.air.shared.core.AgentSessionViewDestination
import com.intellij.air.shared.session.AgentThreadViewSurfacePresentationCommand
import com.intellij.air.shared.session.AgentThreadViewSurfaceState
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.concurrency.annotations.RequiresEdt

internal interface AgentThreadViewSurfaceMaterializationTarget {
  @RequiresEdt
  fun bindDestination(
    destination: AgentSessionViewDestination.ToolWindow,
    tabKey: String,
  ): Boolean

  suspend fun open(
    spec: AgentSessionViewOpenSpec,
    presentationCommand: AgentThreadViewSurfacePresentationCommand?,
    createIfMissing: Boolean,
  ): VirtualFile?

  suspend fun destinationRejected(state: AgentThreadViewSurfaceState)

  @RequiresEdt
  fun releaseDestination(
    destination: AgentSessionViewDestination.ToolWindow,
    tabKey: String,
  )
}
