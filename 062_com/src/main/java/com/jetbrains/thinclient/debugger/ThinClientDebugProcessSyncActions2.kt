/*
 * Clears the active thin-client stack's cached frames, then rebuilds the session's views, when
 * invoked with Unit.
 */
package com.jetbrains.thinclient.debugger

import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XSuspendContext
import com.intellij.xdebugger.impl.XDebugSessionImpl

private class ThinClientDebugProcessSyncActions2(private val session: XDebugSessionImpl) : (Unit) -> Unit {
   override fun invoke(it: Unit) {
      val processId = ThinClientDebugProcess.currentId();

      var stack: ThinClientExecutionStack? = null;
      // The active stack is only looked at while the process reports an id
      val suspendContext: XSuspendContext? = if (processId != null) session.getSuspendContext() else null;
      if (suspendContext != null) {
         val activeStack: XExecutionStack? = suspendContext.getActiveExecutionStack();
         // Stacks of any other type leave stack null, so no cache is dropped.
         if (activeStack is ThinClientExecutionStack) {
            stack = activeStack;
         }
      }

      if (stack != null) {
         // Done before the rebuild, so the views are rebuilt after the frame cache is cleared.
         stack.dropStackFrameCache();
      }

      // Runs in every case, even with no process id or no suspend context.
      this.session.rebuildViews();
   }
}
