/*
 * Implements a suspend function type by delegating to AcpChatControlFacade.cancel, so it can be
 * passed wherever that type is expected; arguments and result pass unchanged.
 */
package com.intellij.air.acp.debug.server

import com.intellij.air.acp.debug.AcpChatControlFacade
import com.intellij.air.backend.session.api.SessionLogPathKey

class CancelThreadHandler : suspend (
    SessionLogPathKey,
    String,
    Long,
) -> AcpChatControlFacade.CancelResult {
    override suspend fun invoke(
        pathKey: SessionLogPathKey,
        threadId: String,
        timeoutMs: Long,
    ): AcpChatControlFacade.CancelResult =
        AcpChatControlFacade.cancel(pathKey, threadId, timeoutMs)
}
