/*
 * Bridges IDE line breakpoints to DAP source breakpoints: registering turns the IDE breakpoint's
 * position and condition into a DAP breakpoint, records it and hands it to the session's
 * breakpoint manager, while unregistering looks up the recorded one and removes it. Both
 * directions run as commands submitted to the session's command processor, so every map change
 * happens inside those commands.
 */
package com.intellij.python.dap

import com.intellij.platform.dap.DapDebugSession
import com.intellij.platform.dap.DapSourceBreakpoint
import com.intellij.platform.dap.SourcePosition
import com.intellij.platform.dap.TextPosition
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.breakpoints.XBreakpointHandler
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.intellij.xdebugger.breakpoints.XLineBreakpointType

internal class PythonDapSourceBreakpointHandler(
  breakpointTypeClass: Class<out XLineBreakpointType<*>>,
  private val dapSession: DapDebugSession,
  private val xDebugSession: XDebugSession,
) : XBreakpointHandler<XLineBreakpoint<*>>(breakpointTypeClass) {

  /**
   * Keeps the DAP breakpoint created for each IDE breakpoint, so unregistering can pass that same
   * object back to the breakpoint manager.
   */
  private val ideToDapBreakpoints = hashMapOf<XLineBreakpoint<*>, DapSourceBreakpoint>()

  override fun registerBreakpoint(breakpoint: XLineBreakpoint<*>) {
    // Breakpoints without a source position are skipped and never enter the map.
    val position = breakpoint.sourcePosition
                   ?: return
    dapSession.commandProcessor.submitCommand {
      val dapBreakpoint = DapSourceBreakpoint.create(
        xDebugSession,
        SourcePosition(position.file, TextPosition(position.line + 1, 0)),
        breakpoint.conditionExpression?.expression,
        breakpoint,
      )
      ideToDapBreakpoints[breakpoint] = dapBreakpoint
      dapSession.breakpointManager.addSourceBreakpoint(this, dapBreakpoint)
    }

  }

  override fun unregisterBreakpoint(breakpoint: XLineBreakpoint<*>, temporary: Boolean) {
    dapSession.commandProcessor.submitCommand {
      // A breakpoint that was never recorded, such as one without a source position, gives null
      // here and nothing is sent.
      val dapBreakpoint = ideToDapBreakpoints.remove(breakpoint)
                          ?: return@submitCommand
      dapSession.breakpointManager.removeSourceBreakpoint(this, dapBreakpoint)
    }
  }
}
