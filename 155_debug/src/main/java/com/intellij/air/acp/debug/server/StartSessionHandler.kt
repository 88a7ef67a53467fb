/*
 * Suspend function value delegating to AcpChatControlFacade.startSession; unlike the chat starter
 * it takes no prompt text but returns the same StartChatResult type.
 */
package com.intellij.air.acp.debug.server

import com.intellij.air.acp.debug.AcpChatControlFacade

class StartSessionHandler : suspend (
    String,
    String,
    AcpChatControlFacade.WaitMode,
    Long,
) -> AcpChatControlFacade.StartChatResult {
    override suspend fun invoke(
        path: String,
        agentId: String,
        wait: AcpChatControlFacade.WaitMode,
        timeoutMs: Long,
    ): AcpChatControlFacade.StartChatResult =
        AcpChatControlFacade.startSession(path, agentId, wait, timeoutMs)
}
