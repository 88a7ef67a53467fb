/*
 * Forwards source arguments to the server's source call and returns its response, as a suspending
 * function value.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.SourceArguments
import com.jetbrains.dap.protocol.SourceResponse

/** Handler: delegates to server.source. */
internal class SourceHandler(private val server: DapServer) : suspend (SourceArguments) -> SourceResponse {
    override suspend fun invoke(args: SourceArguments) : SourceResponse {
        // Exceptions pass through uncaught.
        return server.source(args)
    }
}
