/*
 * Forwards a tool-window create-thread request to createNewThreadViaRpc and returns its launch
 * result unchanged.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowCreateThreadRequestDto

/**
 * Suspending, because the RPC helper it delegates to suspends.
 */
internal suspend fun AgentThreadsInlineNewThreadPromptService18(
  request: AgentThreadsToolWindowCreateThreadRequestDto,
): AgentPromptLaunchResult = createNewThreadViaRpc(request)
