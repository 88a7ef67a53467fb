/*
 * Forwards a variables query to the injected DapServer and returns the server's response as is,
 * keeping no state of its own.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.VariablesArguments
import com.jetbrains.dap.protocol.VariablesResponse

/**
 * Handler for `variables` DAP request.
 */
internal class VariablesHandler(private val server: DapServer) {

    public suspend operator fun invoke(args: VariablesArguments): VariablesResponse =
        server.variables(args)
}
