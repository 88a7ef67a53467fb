/*
 * Suspend function value that forwards all arguments to AcpChatControlFacade.startChat and returns
 * its result unchanged.
 */
package com.intellij.air.acp.debug.server

import com.intellij.air.acp.debug.AcpChatControlFacade

class StartChatHandler : suspend (
    String,
    String,
    String,
    AcpChatControlFacade.WaitMode,
    Long,
) -> AcpChatControlFacade.StartChatResult {
    /**
     * All three String slots bind by position as path, agent id, then prompt, so swapping them at
     * a call site still compiles.
     */
    override suspend fun invoke(
        path: String,
        agentId: String,
        prompt: String,
        wait: AcpChatControlFacade.WaitMode,
        timeoutMs: Long,
    ): AcpChatControlFacade.StartChatResult =
        AcpChatControlFacade.startChat(path, agentId, prompt, wait, timeoutMs)
}
