/*
 * Forwards completions arguments unchanged to the server and returns its response as is,
 * suspending meanwhile.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.CompletionsArguments
import com.jetbrains.dap.protocol.CompletionsResponse
import com.jetbrains.dap.protocol.DapServer

suspend fun completionsHandler(server: DapServer, args: CompletionsArguments): CompletionsResponse =
    server.completions(args)
