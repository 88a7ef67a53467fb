/*
 * Forwards cancel arguments unchanged to the server, suspending until it returns.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.CancelArguments
import com.jetbrains.dap.protocol.DapServer

suspend fun cancelHandler(server: DapServer, args: CancelArguments) {
    server.cancel(args)
}
