/*
 * Hands a continue request to the injected DapServer, whose continueExecution call does the work;
 * the handler keeps no state.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.ContinueArguments
import com.jetbrains.dap.protocol.ContinueResponse
import com.jetbrains.dap.protocol.DapServer

/**
 * Handler for `continue` DAP request.
 */
internal class ContinueHandler(private val server: DapServer) {

    public suspend operator fun invoke(args: ContinueArguments): ContinueResponse =
        server.continueExecution(args)
}
