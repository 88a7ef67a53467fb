/*
 * Hands configuration-done arguments straight to the server; the handler itself returns no result.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.ConfigurationDoneArguments
import com.jetbrains.dap.protocol.DapServer

suspend fun configurationDoneHandler(server: DapServer, args: ConfigurationDoneArguments) {
    server.configurationDone(args)
}
