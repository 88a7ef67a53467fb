/*
 * Suspending DapServer extension that passes terminate-threads arguments to a terminateThreads
 * call on the receiver, adding nothing.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.TerminateThreadsArguments

suspend fun DapServer.terminateThreads(args: TerminateThreadsArguments) {
  this.terminateThreads(args)
}
