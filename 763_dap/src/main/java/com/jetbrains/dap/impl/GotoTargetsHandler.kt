/*
 * Turns the server's goto-targets query into a suspending function value that returns the server's
 * response.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.GotoTargetsArguments
import com.jetbrains.dap.protocol.GotoTargetsResponse

/** Handler: delegates to server.gotoTargets. */
internal class GotoTargetsHandler(private val server: DapServer) : suspend (GotoTargetsArguments) -> GotoTargetsResponse {
    override suspend fun invoke(args: GotoTargetsArguments) : GotoTargetsResponse {
        // Any thrown error goes on to the caller, since none is caught here.
        return server.gotoTargets(args)
    }
}
