/*
 * Ends a monitored process and records its outcome on the task.
 */
package com.intellij.aiagentextensions.contrib.codex

import com.intellij.platform.eel.EelProcess
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update

private suspend fun CodexCommandMonitor.observeProcessExit(
  exitCode: Ref.ObjectRef<Int?>,
  process: EelProcess,
  execution: MonitorProcess,
  task: CodexCommandMonitor.Task,
  status: Ref.ObjectRef<CodexCommandMonitor.Status>,
) {
  try {
    // Terminate is requested only while no exit code has been recorded.
    if (exitCode.element == null) {
      terminate(process)
    }

    val processExitCode = awaitExit(process)
    // Without a result file, the process's exit code is kept, unless awaitExit returns null.
    if (execution.resultFile == null) {
      exitCode.element = processExitCode ?: exitCode.element
    }

    process.stdout.closeForReceive()
    process.stderr.closeForReceive()
    process.stdin.close(null)
  }
  finally {
    execution.deleteResultFile()
    task.log?.closeForWrite()
    task.state.update { it.finish(status = status.element, exitCode = exitCode.element) }
  }
}
