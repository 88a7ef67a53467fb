/*
 * Runs a launch spec's command as a child process and waits for it to finish or time out. It
 * returns the exit code, stdout, stderr and timeout flag as a ClaudeDaemonCommandResult.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.CapturingProcessHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.nio.file.Path

internal object CapturingClaudeDaemonCommandRunner : ClaudeDaemonCommandRunner {
  override suspend fun run(launchSpec: AgentThreadLaunchSpec, timeoutMs: Int): ClaudeDaemonCommandResult {
    // runProcess blocks its thread until the process exits or times out, so the work is shifted
    // onto Dispatchers.IO rather than the caller's thread.
    return withContext(Dispatchers.IO) {
      // The spec's variables are added on top of the CONSOLE parent environment.
      val commandLine = GeneralCommandLine(launchSpec.command)
        .withParentEnvironmentType(GeneralCommandLine.ParentEnvironmentType.CONSOLE)
        .withEnvironment(launchSpec.envVariables)
      // A null or blank directory leaves the command line's default working directory in place;
      // anything else goes through Path.of, which throws on a malformed path.
      launchSpec.workingDirectory
        ?.takeIf(String::isNotBlank)
        ?.let(Path::of)
        ?.let(commandLine::withWorkingDirectory)
      // A timeout is reported through isTimeout in the returned output rather than thrown.
      val output = CapturingProcessHandler(commandLine).runProcess(timeoutMs)
      ClaudeDaemonCommandResult(
        exitCode = output.exitCode,
        stdout = output.stdout,
        stderr = output.stderr,
        timedOut = output.isTimeout,
      )
    }
  }
}
