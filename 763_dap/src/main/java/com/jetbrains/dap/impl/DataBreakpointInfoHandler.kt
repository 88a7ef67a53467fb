/*
 * Forwards a data-breakpoint info query to the injected DapServer and returns whatever response it
 * builds, adding no logic of its own.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.DataBreakpointInfoArguments
import com.jetbrains.dap.protocol.DataBreakpointInfoResponse

/**
 * Handler for `dataBreakpointInfo` DAP request.
 */
internal class DataBreakpointInfoHandler(private val server: DapServer) {

    public suspend operator fun invoke(args: DataBreakpointInfoArguments): DataBreakpointInfoResponse =
        server.dataBreakpointInfo(args)
}
