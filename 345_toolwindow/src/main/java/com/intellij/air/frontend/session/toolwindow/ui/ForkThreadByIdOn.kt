/*
 * Forks a thread at a given message by unpacking a fork reference into the workspace, directory
 * and thread id the API expects.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadRefDto
import com.intellij.air.thread.view.AgentSessionForkRef

/**
 * Returns whatever forkThreadById yields, possibly null.
 */
internal suspend fun AgentThreadsToolWindowModelApi.forkThreadByIdOn(
  ref: AgentSessionForkRef,
  messageId: String,
): AgentThreadsToolWindowThreadRefDto? = forkThreadById(ref.workspaceId, ref.projectDirectory, ref.threadId, messageId)
