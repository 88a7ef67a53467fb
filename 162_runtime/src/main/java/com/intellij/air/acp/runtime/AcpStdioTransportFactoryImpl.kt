/*
 * Adapts the factory interface to the Eel-backed stdio transport builder, passing the scope,
 * process handler and process id straight through so the returned transport reads and writes that
 * process's streams.
 */
package com.intellij.air.acp.runtime

import com.agentclientprotocol.transport.Transport
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.acp.api.AcpStdioTransportFactory
import kotlinx.coroutines.CoroutineScope

class AcpStdioTransportFactoryImpl : AcpStdioTransportFactory {
    override fun createTransport(
        scope: CoroutineScope,
        handler: AcpServerProcessHandler,
        procId: String,
    ): Transport {
        return AcpTransportUtil.createEelStdioTransport(
            coroutineScope = scope,
            handler = handler,
            procId = procId,
        )
    }
}
