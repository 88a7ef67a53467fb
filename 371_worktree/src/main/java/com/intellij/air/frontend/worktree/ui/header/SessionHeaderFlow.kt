/*
 * Feeds session header contributions to a flow collector, or a single null when the header is
 * disabled.
 */
package com.intellij.air.frontend.worktree.ui.header

import com.intellij.air.thread.view.AgentSessionBannerContext
import com.intellij.air.thread.view.AgentSessionBannerContribution
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<AgentSessionBannerContribution?>.collectSessionHeader(
  enabled: Boolean,
  context: AgentSessionBannerContext,
) {
  if (!enabled) {
    emit(null)
    return
  }

  // coroutineScope waits for every child that emitSessionHeader launches.
  coroutineScope {
    emitSessionHeader(this@collectSessionHeader, context)
  }
}
