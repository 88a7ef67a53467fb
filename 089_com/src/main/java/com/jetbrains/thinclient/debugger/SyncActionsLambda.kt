/*
 * Rebuilds a debug session's views, first dropping the frame cache of the active execution stack
 * when controlFlag returns non-null and that stack is a ThinClientExecutionStack.
 */
package com.jetbrains.thinclient.debugger

import com.intellij.xdebugger.impl.XDebugSessionImpl

internal class SyncActionsLambda(private val session: XDebugSessionImpl) : (Unit) -> Unit {
  override fun invoke(p1: Unit) {
    (ThinClientDebugProcess.controlFlag()
      ?.let { session.suspendContext?.activeExecutionStack } as? ThinClientExecutionStack)
      ?.dropStackFrameCache()
    // Runs in every case, including when there is no suspend context.
    session.rebuildViews()
  }
}
