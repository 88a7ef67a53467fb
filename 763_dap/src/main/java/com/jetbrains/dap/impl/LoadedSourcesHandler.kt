/*
 * Lets code that expects a suspending function from loaded-sources arguments to a response reach
 * the server's loadedSources query.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.LoadedSourcesArguments
import com.jetbrains.dap.protocol.LoadedSourcesResponse

/** Handler: delegates to server.loadedSources. */
internal class LoadedSourcesHandler(private val server: DapServer) : suspend (LoadedSourcesArguments) -> LoadedSourcesResponse {
    override suspend fun invoke(args: LoadedSourcesArguments) : LoadedSourcesResponse {
        // Runs in the caller's coroutine and may suspend there.
        return server.loadedSources(args)
    }
}
