/*
 * Passes an observed process to the monitor's terminate function.
 */
package com.intellij.aiagentextensions.contrib.codex

import com.intellij.platform.eel.EelProcess

private suspend fun CodexCommandMonitor.terminateObservedProcess(process: EelProcess) {
  terminate(process)
}
