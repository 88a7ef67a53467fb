/*
 * Builds a Claude job command line from the launch spec and the host environment map, then runs it
 * on the IO dispatcher. It waits until the process exits or the timeout elapses, and returns the
 * exit code, captured stdout and stderr, and a timeout flag.
 */
package com.intellij.air.backend.claude.threads

import com.intellij.air.shared.core.thread.AgentThreadLaunchSpec
import com.intellij.execution.process.CapturingProcessHandler
import com.intellij.util.EnvironmentUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal object CapturingClaudeJobCommandRunner : ClaudeJobCommandRunner {
    override suspend fun run(launchSpec: AgentThreadLaunchSpec, timeoutMs: Int): ClaudeJobCommandResult =
        withContext(Dispatchers.IO) {
            val output = CapturingProcessHandler(
                buildClaudeJobCommandLine(
                    launchSpec = launchSpec,
                    hostEnvironment = EnvironmentUtil.getEnvironmentMap(),
                ),
            ).runProcess(timeoutMs)

            ClaudeJobCommandResult(
                exitCode = output.exitCode,
                stdout = output.stdout,
                stderr = output.stderr,
                timedOut = output.isTimeout,
            )
        }
}
