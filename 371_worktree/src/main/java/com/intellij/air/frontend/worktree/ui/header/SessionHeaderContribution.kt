/*
 * Builds a session header's banner contribution from a copy of the context whose lifetime is the
 * caller's coroutine scope.
 */
package com.intellij.air.frontend.worktree.ui.header

import com.intellij.air.thread.view.AgentSessionBannerContext
import com.intellij.air.thread.view.AgentSessionBannerContribution
import kotlinx.coroutines.CoroutineScope

internal suspend fun sessionHeaderContribution(
  context: AgentSessionBannerContext,
  scope: CoroutineScope,
): AgentSessionBannerContribution = SessionHeader(context.copy(lifetime = scope)).contribution
