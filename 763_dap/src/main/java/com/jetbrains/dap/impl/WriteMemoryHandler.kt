/*
 * Sends memory-write arguments to the server and returns its response, packaged as a suspending
 * function value.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.WriteMemoryArguments
import com.jetbrains.dap.protocol.WriteMemoryResponse

/** Handler: delegates to server.writeMemory. */
internal class WriteMemoryHandler(private val server: DapServer) : suspend (WriteMemoryArguments) -> WriteMemoryResponse {
    override suspend fun invoke(args: WriteMemoryArguments) : WriteMemoryResponse {
        // Suspends until the server call completes, and any failure reaches the caller.
        return server.writeMemory(args)
    }
}
