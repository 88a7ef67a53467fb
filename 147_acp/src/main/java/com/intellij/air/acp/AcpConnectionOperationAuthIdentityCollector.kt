/*
 * Handles each auth status by debug-logging its kind and label, then calling
 * notifyAcpProjectionChanged with the attempt's runtime ref.
 */
package com.intellij.air.acp

import com.intellij.air.backend.session.log.models.SessionId
import kotlinx.coroutines.flow.FlowCollector

internal class AcpConnectionOperationAuthIdentityCollector(
    private val attempt: AcpConnectionAttempt,
    private val threadId: SessionId,
) : FlowCollector<AcpAuthStatus?> {
    override suspend fun emit(value: AcpAuthStatus?) {
        // A null status logs as null/null, and the isDebugEnabled check skips building the message
        // when debug logging is off.
        if (AcpConnectionOperation.LOG.isDebugEnabled) AcpConnectionOperation.LOG.debug("[$threadId] agent auth identity for this session: ${value?.kind}/${value?.label}")
        notifyAcpProjectionChanged(this.attempt.runtime.ref)
    }
}
