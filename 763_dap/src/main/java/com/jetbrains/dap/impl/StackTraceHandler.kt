/*
 * Forwards a stack trace request to the injected DapServer and returns the server's response
 * unchanged, with no filtering or paging here.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.StackTraceArguments
import com.jetbrains.dap.protocol.StackTraceResponse

/**
 * Handler for `stackTrace` DAP request.
 */
internal class StackTraceHandler(private val server: DapServer) {

    public suspend operator fun invoke(args: StackTraceArguments): StackTraceResponse =
        server.stackTrace(args)
}
