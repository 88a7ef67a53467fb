/*
 * Asks the injected DapServer for the scopes the given arguments describe and returns its response
 * as is.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.ScopesArguments
import com.jetbrains.dap.protocol.ScopesResponse

/**
 * Handler for `scopes` DAP request.
 */
internal class ScopesHandler(private val server: DapServer) {

    public suspend operator fun invoke(args: ScopesArguments): ScopesResponse =
        server.scopes(args)
}
