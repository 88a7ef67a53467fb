/*
 * Delegates a locations request to the server with its arguments untouched and returns the
 * server's response.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.LocationsArguments
import com.jetbrains.dap.protocol.LocationsResponse

suspend fun locationsHandler(server: DapServer, args: LocationsArguments): LocationsResponse =
    server.locations(args)
