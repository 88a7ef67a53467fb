/*
 * Routes set-expression arguments to the server through a suspending function value whose result
 * is the server's response.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.SetExpressionArguments
import com.jetbrains.dap.protocol.SetExpressionResponse

/** Handler: delegates to server.setExpression. */
internal class SetExpressionHandler(private val server: DapServer) : suspend (SetExpressionArguments) -> SetExpressionResponse {
    override suspend fun invoke(args: SetExpressionArguments) : SetExpressionResponse {
        // Nothing is checked or changed on the way in or out.
        return server.setExpression(args)
    }
}
