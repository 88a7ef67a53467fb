/*
 * Suspending DapServer extension that passes reverse-continue arguments to a reverseContinue call
 * on the receiver, adding nothing.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.ReverseContinueArguments

suspend fun DapServer.reverseContinue(args: ReverseContinueArguments) {
  this.reverseContinue(args)
}
