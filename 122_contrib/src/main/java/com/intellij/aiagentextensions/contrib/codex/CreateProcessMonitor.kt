/*
 * Builds a MonitorProcess for a command and working directory, using the caller's process factory
 * when one is given.
 */
package com.intellij.aiagentextensions.contrib.codex

import com.intellij.platform.eel.EelProcess

@Suppress("unused")
private suspend fun CodexCommandMonitor.createProcessMonitor(
  command: String,
  cwd: String,
  createProcess: (suspend (command: String, cwd: String) -> EelProcess)?,
): MonitorProcess {
  // With no factory, the monitor's own scope, eelDescriptor and environment create the process.
  if (createProcess == null) {
    return createMonitorProcess(scope, eelDescriptor, environment, command, cwd)
  }

  val process = createProcess(command, cwd)
  return MonitorProcess(
    process = process,
  )
}
