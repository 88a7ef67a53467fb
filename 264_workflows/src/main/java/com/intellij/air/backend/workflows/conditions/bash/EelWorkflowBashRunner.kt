/*
 * Runs a workflow condition script with Bash through the Eel API for the project directory, under
 * a timeout, and turns the outcome into an AirResult. evaluate wraps execute with the timeout and
 * exception handling. execute gets the environment, finds the executable, spawns the process and
 * waits for its exit code. Exit code 0 is Success; any other code becomes Rejected with that code.
 */
package com.intellij.air.backend.workflows.conditions.bash

import com.intellij.air.shared.core.AirResult
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.EelApi
import com.intellij.platform.eel.EelExecApi
import com.intellij.platform.eel.EelProcess
import com.intellij.platform.eel.environmentVariables
import com.intellij.platform.eel.path.EelPath
import com.intellij.platform.eel.spawnProcess
import com.intellij.platform.eel.provider.asEelPath
import java.nio.file.Path
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class EelWorkflowBashRunner(private val timeout: Duration = 30.toDuration(DurationUnit.SECONDS), private val environmentFor: suspend (Path) -> EelApi = { EelWorkflowBash.apiFor(it) }, private val findExecutable: suspend (EelExecApi, Map<String, String>) -> EelPath? = { exec, environment -> EelWorkflowBash.findExecutable(exec, environment) }) : WorkflowBashRunner {
  init {
    // A zero, negative or infinite timeout fails construction with IllegalArgumentException.
    require(timeout.isPositive() && timeout.isFinite()) { "The Bash condition timeout must be positive and finite" }
  }

  override suspend fun evaluate(script: String, projectDirectory: Path, variables: Map<String, String>): AirResult<Unit, WorkflowBashFailure> {
    // This check runs before the try, so a relative path throws instead of returning a Failure.
    require(projectDirectory.isAbsolute) { "The Bash condition requires an absolute project directory" }
    return try {
      // execute never returns null, so null here means only that the timeout expired.
      withTimeoutOrNull(timeout) { execute(script, projectDirectory, variables) } ?: AirResult.Failure(WorkflowBashFailure.TimedOut)
    }
    catch (exception: Exception) {
      // Control-flow exceptions such as cancellation propagate; everything else becomes
      // ProcessFailed.
      rethrowControlFlowException(exception)
      LOG.warn("Cannot run the workflow Bash condition", exception)
      AirResult.Failure(WorkflowBashFailure.ProcessFailed)
    }
  }

  private suspend fun execute(script: String, projectDirectory: Path, variables: Map<String, String>): AirResult<Unit, WorkflowBashFailure> {
    val eel = environmentFor(projectDirectory)
    // The executable lookup and the prepared environment both start from these variables of the
    // target environment.
    val environment = eel.exec.environmentVariables().eelIt().await()
    val executable = findExecutable(eel.exec, environment)
                     ?: return AirResult.Failure(WorkflowBashFailure.MissingExecutable)
    val process = eel.exec.spawnProcess(executable)
      .args(
        "--noprofile",
        "--norc",
        "-c",
        "exec >/dev/null 2>&1; " + script.replace("\r\n", "\n")
      )
      .workingDirectory(projectDirectory.asEelPath())
      .env(WorkflowBashExecutable.prepareEnvironment(executable, environment, variables))
      .eelIt()
    try {
      // Closing stdin gives a script that reads input an immediate end of file instead of leaving
      // it waiting.
      process.stdin.close(null)
      val exitCode = process.exitCode.await()
      return if (exitCode == 0) AirResult.Success(Unit) else AirResult.Failure(WorkflowBashFailure.Rejected(exitCode))
    }
    catch (e: Throwable) {
      // The process did not finish normally, so it has to be stopped before rethrowing
      stopProcess(eel, process)
      throw e
    }
  }

  private suspend fun stopProcess(eel: EelApi, process: EelProcess) {
    // NonCancellable lets the stop finish after a timeout has already cancelled this coroutine.
    withContext(NonCancellable) {
      EelWorkflowBash.stopProcessTree(process, eel)
    }
  }

  private companion object {
    val LOG: Logger = Logger.getInstance(EelWorkflowBashRunner::class.java)
  }
}
