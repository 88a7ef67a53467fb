/*
 * Forwards each breakpoint-locations query to the injected DapServer, holding no state and adding
 * no checks.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.BreakpointLocationsArguments
import com.jetbrains.dap.protocol.BreakpointLocationsResponse
import com.jetbrains.dap.protocol.DapServer

/**
 * Handler for `breakpointLocations` DAP request.
 */
internal class BreakpointLocationsHandler(private val server: DapServer) {

    /**
     * Operator form allows handler(args); the server's result or exception passes through
     * unchanged.
     */
    public suspend operator fun invoke(args: BreakpointLocationsArguments): BreakpointLocationsResponse =
        server.breakpointLocations(args)
}
