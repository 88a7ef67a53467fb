/*
 * Exposes goto as a suspending DapServer extension that passes its arguments straight to the
 * receiver's goto_ call.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.GotoArguments

suspend fun DapServer.goto(args: GotoArguments) {
  this.goto_(args)
}
