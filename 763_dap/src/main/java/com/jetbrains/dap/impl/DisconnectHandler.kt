/*
 * Forwards disconnect arguments to the server unchanged and returns nothing once it completes.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.DisconnectArguments

suspend fun disconnectHandler(server: DapServer, args: DisconnectArguments) {
    server.disconnect(args)
}
