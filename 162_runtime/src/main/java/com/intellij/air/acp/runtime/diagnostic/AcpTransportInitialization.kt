package com.intellij.air.acp.runtime.diagnostic

import org.jetbrains.annotations.ApiStatus

/**
 * Retained ACP initialize metadata for one connection.
 *
 * It is limited to the original initialize request/response exchange and the threads
 * associated with the connection.
 */
@ApiStatus.Internal
data class AcpTransportInitialization(
    val procId: String,
    val threadIds: Set<String> = emptySet(),
    val exchange: AcpTransportInitializeExchange = AcpTransportInitializeExchange.Missing,
) {
}
