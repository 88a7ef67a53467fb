/*
 * Passes exception-info arguments straight through to the server and returns whatever response the
 * server produces, unmodified.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.ExceptionInfoArguments
import com.jetbrains.dap.protocol.ExceptionInfoResponse

suspend fun exceptionInfoHandler(server: DapServer, args: ExceptionInfoArguments): ExceptionInfoResponse =
    server.exceptionInfo(args)
