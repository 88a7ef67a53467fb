/*
 * Suspending DapServer extension that passes step-back arguments to the receiver's stepBack call
 * unchanged.
 */
package com.jetbrains.dap.impl

import com.jetbrains.dap.protocol.DapServer
import com.jetbrains.dap.protocol.StepBackArguments

suspend fun DapServer.stepBack(args: StepBackArguments) {
  this.stepBack(args)
}
