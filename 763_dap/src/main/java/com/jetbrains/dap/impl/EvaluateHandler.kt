/*
 * Exposes the server's evaluation as a suspending function value, so callers can invoke it like a
 * plain function.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.EvaluateArguments
import com.jetbrains.dap.protocol.EvaluateResponse

/** Handler: delegates to server.evaluate. */
internal class EvaluateHandler(private val server: DapServer) : suspend (EvaluateArguments) -> EvaluateResponse {
    override suspend fun invoke(args: EvaluateArguments) : EvaluateResponse {
        // The server's response is passed back unchanged.
        return server.evaluate(args)
    }
}
