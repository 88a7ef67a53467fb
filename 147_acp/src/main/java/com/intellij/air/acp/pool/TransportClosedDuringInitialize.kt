package com.intellij.air.acp.pool

import com.intellij.air.acp.api.AcpProcessTermination

// Fails the initialize handshake because the transport closed; [termination]
// carries the detected process exit details.
private suspend fun transportClosedDuringInitialize(termination: AcpProcessTermination?): Nothing =
    throw AcpTransportClosedDuringInitializeException(termination)
