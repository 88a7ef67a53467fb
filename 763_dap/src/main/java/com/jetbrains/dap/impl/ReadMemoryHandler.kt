/*
 * Hands memory-read arguments to the server and returns its response, packaged as a suspending
 * function value.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.ReadMemoryArguments
import com.jetbrains.dap.protocol.ReadMemoryResponse

/** Handler: delegates to server.readMemory. */
internal class ReadMemoryHandler(private val server: DapServer) : suspend (ReadMemoryArguments) -> ReadMemoryResponse {
    override suspend fun invoke(args: ReadMemoryArguments) : ReadMemoryResponse {
        // Errors are not caught here and reach the caller.
        return server.readMemory(args)
    }
}
