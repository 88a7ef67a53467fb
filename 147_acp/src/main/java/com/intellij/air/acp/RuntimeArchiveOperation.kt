/*
 * Archives a provider session by deleting it through a leased client, and releases that lease on
 * close.
 */
package com.intellij.air.acp

import com.intellij.air.acp.pool.AcpClientOperationLease
import com.intellij.air.backend.session.api.AgentSessionArchiveOperation

private class RuntimeArchiveOperation(
    private val lease: AcpClientOperationLease,
    private val providerSessionId: String,
) : AgentSessionArchiveOperation {
    /**
     * Reports true only after deleteSession returns; an exception from it propagates instead.
     */
    override suspend fun archive(): Boolean {
        lease.client.deleteSession(providerSessionId)
        return true
    }

    override fun close() {
        lease.close()
    }
}
