/*
 * Forwards each auth status from the side channel to a collector bound to this attempt and thread.
 */
package com.intellij.air.acp

import com.intellij.air.acp.facade.AcpFacadeSideChannel
import com.intellij.air.backend.session.log.models.SessionId

internal class AcpConnectionOperationAuthIdentity(
    private val sideChannel: AcpFacadeSideChannel,
    private val attempt: AcpConnectionAttempt,
    private val threadId: SessionId,
) {
    /**
     * Returns only when the auth status flow completes or the calling coroutine is cancelled.
     */
    suspend fun run() {
        this.sideChannel.authStatus.collect(AcpConnectionOperationAuthIdentityCollector(this.attempt, this.threadId))
    }
}
