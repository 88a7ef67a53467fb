/*
 * Passes thread-dump arguments to the server unchanged, suspending until it answers, and returns
 * that response directly.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.ThreadDumpArguments
import com.jetbrains.dap.protocol.ThreadDumpResponse

suspend fun threadDumpHandler(server: DapServer, args: ThreadDumpArguments): ThreadDumpResponse =
    server.threadDump(args)
