/*
 * A suspending extension that forwards a thread reference to the API's forkThread and returns the
 * possibly null forked thread reference.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowModelApi
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadRefDto

internal suspend fun AgentThreadsToolWindowModelApi.forkThreadOn(
  thread: AgentThreadsToolWindowThreadRefDto,
): AgentThreadsToolWindowThreadRefDto? = forkThread(thread)
