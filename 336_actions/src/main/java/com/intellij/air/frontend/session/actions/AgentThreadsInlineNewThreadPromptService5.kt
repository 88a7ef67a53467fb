/*
 * A suspend function value that passes a thread start request DTO to
 * reportThreadStartRequestedViaRpc and returns Unit.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowThreadStartRequestDto

internal object AgentThreadsInlineNewThreadPromptService5 : suspend (AgentThreadsToolWindowThreadStartRequestDto) -> Unit {
  override suspend fun invoke(request: AgentThreadsToolWindowThreadStartRequestDto) {
    reportThreadStartRequestedViaRpc(request)
  }
}
