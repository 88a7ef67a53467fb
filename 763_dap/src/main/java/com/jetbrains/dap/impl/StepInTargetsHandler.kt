/*
 * Wraps the server's stepInTargets call as a suspending function from its arguments to its
 * response, so it can be stored and called like a function.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.StepInTargetsArguments
import com.jetbrains.dap.protocol.StepInTargetsResponse

/** Handler: delegates to server.stepInTargets. */
internal class StepInTargetsHandler(private val server: DapServer) : suspend (StepInTargetsArguments) -> StepInTargetsResponse {
    override suspend fun invoke(args: StepInTargetsArguments) : StepInTargetsResponse {
        return server.stepInTargets(args)
    }
}
