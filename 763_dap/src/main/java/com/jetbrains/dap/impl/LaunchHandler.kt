/*
 * Passes launch arguments to the injected DapServer; nothing is returned, so the call finishing is
 * the only result.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.LaunchRequestArguments

/**
 * Handler for `launch` DAP request.
 */
internal class LaunchHandler(private val server: DapServer) {

    public suspend operator fun invoke(args: LaunchRequestArguments): Unit =
        server.launch(args)
}
