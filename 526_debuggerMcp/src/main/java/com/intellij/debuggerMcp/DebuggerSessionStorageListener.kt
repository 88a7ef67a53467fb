/*
 * Forwards each debugger process start and stop event for a project to that project's
 * DebuggerSessionStorage service, which keeps the session records.
 */
package com.intellij.debuggerMcp

import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebuggerManagerListener

internal class DebuggerSessionStorageListener(private val project: Project) : XDebuggerManagerListener {
  override fun processStarted(debugProcess: XDebugProcess) {
    DebuggerSessionStorage.getInstance(project).processStarted(debugProcess)
  }

  override fun processStopped(debugProcess: XDebugProcess) {
    DebuggerSessionStorage.getInstance(project).processStopped(debugProcess)
  }
}
