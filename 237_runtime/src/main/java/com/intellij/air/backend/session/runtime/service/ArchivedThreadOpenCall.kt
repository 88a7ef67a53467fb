/*
 * Holds the arguments for resolving how one archived thread is opened. They are fixed at
 * construction, and the suspending run later passes them unchanged to the launch service and
 * returns its resolution.
 */
package com.intellij.air.backend.session.runtime.service

import com.intellij.air.backend.session.api.AgentDescriptor
import com.intellij.air.backend.session.api.AgentThread
import com.intellij.air.shared.core.identity.SessionWorkspaceId

/**
 * Per-call wrapper that delegates to [AgentThreadLaunchService.resolveArchivedThreadOpen].
 */
internal class ArchivedThreadOpenCall(
  private val launchService: AgentThreadLaunchService,
  private val workspaceId: SessionWorkspaceId,
  private val projectDirectory: String,
  private val thread: AgentThread,
  private val descriptor: AgentDescriptor,
) {
  /**
   * Nothing is cached, so each call to run asks the launch service again.
   */
  suspend fun run(): ArchivedThreadOpenResolution =
    launchService.resolveArchivedThreadOpen(workspaceId, projectDirectory, thread, descriptor)
}
