/*
 * Delegates to AcpChatControlFacade.sendPrompt as a suspend function value, forwarding every
 * argument and returning the facade's result unchanged.
 */
package com.intellij.air.acp.debug.server

import com.intellij.air.acp.debug.AcpChatControlFacade
import com.intellij.air.backend.session.api.SessionLogPathKey

class SendPromptHandler : suspend (
    SessionLogPathKey,
    String,
    String,
    AcpChatControlFacade.WaitMode,
    Long,
) -> AcpChatControlFacade.PromptResult {
    /**
     * The two String slots are thread id, then prompt text, and are matched only by position.
     */
    override suspend fun invoke(
        pathKey: SessionLogPathKey,
        threadId: String,
        text: String,
        wait: AcpChatControlFacade.WaitMode,
        timeoutMs: Long,
    ): AcpChatControlFacade.PromptResult =
        AcpChatControlFacade.sendPrompt(pathKey, threadId, text, wait, timeoutMs)
}
