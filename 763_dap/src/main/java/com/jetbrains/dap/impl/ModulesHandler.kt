/*
 * Forwards modules arguments unchanged to the server and returns its modules response directly.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.ModulesArguments
import com.jetbrains.dap.protocol.ModulesResponse

suspend fun modulesHandler(server: DapServer, args: ModulesArguments): ModulesResponse =
    server.modules(args)
