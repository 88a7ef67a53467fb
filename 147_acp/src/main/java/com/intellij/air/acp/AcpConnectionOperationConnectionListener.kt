/*
 * Turns facade connection events into runtime input: a process disconnect is submitted to the sink
 * as a ConnectionFailed fact, and peer authentication is delivered to the runtime as admitted
 * work.
 */
package com.intellij.air.acp

import com.intellij.air.acp.facade.AcpFacadeConnectionListener

class AcpConnectionOperationConnectionListener(
    private val sink: AcpRuntimeFactSink,
    private val operation: AcpConnectionOperation,
    private val runtime: AcpSessionRuntime,
) : AcpFacadeConnectionListener {
    override fun onProcessDisconnected(reason: String) {
        this.sink.submit(AcpSessionRuntimeFact.ConnectionFailed(reason))
    }

    override fun onPeerAuthenticated() {
        // Every callback draws a fresh id from operationIds, so repeated authentications are
        // admitted as separate work.
        this.operation.owners.deliverToRuntime(
            this.runtime,
            AcpSessionLifecycleCommand.AdmitWork(AcpWorkRequest.PeerAuthentication, this.operation.operationIds.next(), null),
        )
    }
}
