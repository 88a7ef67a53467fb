package com.intellij.air.acp.runtime.process

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpPathConverter
import com.intellij.air.acp.api.AcpProcessDiagnosticsFilter
import com.intellij.air.acp.api.AcpProcessLaunchContext
import com.intellij.air.acp.api.AcpProcessTermination
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.acp.runtime.truncateForTransportLog
import com.intellij.air.acp.runtime.registry.AcpRuntimeManager
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.execution.CommandLineUtil
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.debug
import com.intellij.platform.eel.EelApi
import com.intellij.platform.eel.EelExecApi
import com.intellij.platform.eel.EelExecPosixApi
import com.intellij.platform.eel.EelExecWindowsApi
import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.eel.EelPosixProcess
import com.intellij.platform.eel.EelProcess
import com.intellij.platform.eel.EelUnavailableException
import com.intellij.platform.eel.ExecuteProcessException
import com.intellij.platform.eel.SafeDeferred
import com.intellij.platform.eel.environmentVariables
import com.intellij.platform.eel.isWindows
import com.intellij.platform.eel.pathSeparator
import com.intellij.platform.eel.spawnProcess
import com.intellij.platform.eel.terminate
import com.intellij.platform.eel.channels.EelReceiveChannel
import com.intellij.platform.eel.channels.EelReceiveChannelException
import com.intellij.platform.eel.channels.peekable
import com.intellij.platform.eel.channels.readUntil
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.eel.provider.getEelDescriptor
import com.intellij.platform.eel.provider.toEelApi
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.awaitCancellationAndInvoke

import java.nio.file.Path
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Implementation of AcpServerProcessHandler that wraps a running ACP server process.
 * Handles graceful shutdown with SIGTERM -> SIGKILL escalation.
 *
 * **Eel-Backed Execution:**
 * Processes are started using Eel API, which abstracts process execution across
 * different environments (WSL, SSH, Docker, local).
 */
class AcpServerProcessHandlerImpl private constructor(
  private val eel: EelApi,
  override val eelProcess: EelProcess,
  cs: CoroutineScope,
  private val agentName: String,
  val launchContext: AcpProcessLaunchContext,
  agentId: AcpAgentId?,
  private val killExitTimeout: Duration = KILL_EXIT_TIMEOUT,
) : AcpServerProcessHandler {
  /**
   * With a null agentId no filters apply, and lines pass through unchanged.
   */
  private val diagnosticsFilters = AcpProcessDiagnosticsFilter.EP_NAME.extensionsIfPointIsRegistered
    .filter { agentId != null && it.supports(agentId) }

  val pathConverter: AcpPathConverter = EelAwarePathConverter(eel.descriptor)

  // Child scope: cancelling this does NOT cancel the parent [coroutineScope].
  private val processScope = cs.childScope("AcpServerProcessHandlerImpl-$agentName")

  private val terminated = AtomicBoolean(false)
  private val killedProcessAlive = AtomicBoolean(false)

  private val stderrBuffer = StringBuilder()
  private val stderrText = MutableStateFlow("")
  private val strayStdoutBuffer = StringBuilder()
  /**
   * Four lines are replayed to new subscribers and eight more are buffered. The oldest are
   * dropped, so emitting never suspends.
   */
  private val stderrDiagnosticLinesFlow = MutableSharedFlow<String>(
    replay = STDERR_DIAGNOSTIC_REPLAY_LINES,
    extraBufferCapacity = STDERR_DIAGNOSTIC_BUFFERED_LINES,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )

  /**
   * Completed when the shared stderr reader exhausts or irrecoverably loses its byte stream.
   */
  internal val stderrClosed = CompletableDeferred<Unit>()

  /**
   * Completed with the stray stdout accumulated so far when the stdout stream ends.
   */
  internal val stdoutEnded = CompletableDeferred<String>()
  /**
   * Has no replay and no buffer. Lines emitted while nobody collects are lost.
   */
  private val mutableStderrAuthenticationLines = MutableSharedFlow<String>()

  override val stderrAuthenticationLines: SharedFlow<String> = mutableStderrAuthenticationLines.asSharedFlow()

  val stderrSnapshot: String
    get() = stderrText.value

  private val terminationDeferred = CompletableDeferred<AcpProcessTermination>()

  override val termination: Deferred<AcpProcessTermination> get() = terminationDeferred

  /**
   * Recent stderr lines for diagnostics.
   */
  val stderrDiagnosticLines: Flow<String> = stderrDiagnosticLinesFlow.asSharedFlow()

  /**
   * Whether the process is still running: its exit code is not known yet, and it either has not been
   * stopped or survived a stop request ([killedProcessAlive]).
   */
  override fun isRunning(): Boolean {
    return when (eelProcess.exitCode.state) {
      // Once a stop has been claimed, the process is reported as not running even before its exit
      // code is known, unless that stop left it alive.
      SafeDeferred.State.Active -> !terminated.get() || killedProcessAlive.get()
      is SafeDeferred.State.Finished -> false
    }
  }

  init {
    monitorProcessTermination()
    // Cancelling the parent scope stops the process with the 20 ms grace period.
    cs.awaitCancellationAndInvoke {
      killProcess(true)
    }
  }

  private fun monitorProcessTermination() {
    processScope.launch(Dispatchers.IO) {
      // A failure while reading stderr is logged; stderrClosed is always completed.
      try {
        readStderr(eelProcess.stderr)
      }
      catch (e: EelReceiveChannelException) {
        // Cancellation takes precedence over treating the failure as a normal stream close.
        currentCoroutineContext().ensureActive() // re-throws if cancelled
        logger.debug(e) { "[$agentName] Stderr stream closed" }
      }
      catch (e: Exception) {
        // Control-flow exceptions such as cancellation propagate. Any other failure kills the
        // process with a fast shutdown.
        rethrowControlFlowException(e)
        logger.error("[$agentName] Error monitoring stderr", e)
        killProcess(true)
      }
      finally {
        stderrClosed.complete(Unit)
      }
    }

    processScope.launch(Dispatchers.IO) {
      try {
        val exitCode = try {
          eelProcess.exitCode.await()
        }
        catch (e: SafeDeferred.DeferredException) {
          // Mark it as terminated so that `isRunning()` does not report a process whose exit status
          // cannot be observed as alive.
          terminated.set(true)
          // Returning still runs the finally block, which completes the termination as
          // StoppedExplicitly and cancels processScope.
          logger.warn("[$agentName] The exit status of the process is unavailable", e)
          return@launch
        }

        // A failed compareAndSet means killProcess already claimed the stop, so the exit counts as
        // StoppedExplicitly. Winning it here makes later killProcess calls return early unless an
        // earlier stop left the process alive.
        val wasTerminated = !terminated.compareAndSet(false, true)

        val drainStartMark = TimeSource.Monotonic.markNow()
        // A timeout here is not an error. The termination then reports whatever stderr was
        // collected so far.
        withTimeoutOrNull(OUTPUT_DRAIN_TIMEOUT) {
          stderrClosed.await()
        }

        val elapsed = drainStartMark.elapsedNow()
        // The two drain waits share one budget of OUTPUT_DRAIN_TIMEOUT. If stderr took 1.5 s,
        // stdout gets 0.5 s. If stderr used it all, the remaining duration is non-positive,
        // withTimeoutOrNull returns null at once, and the stdout tail is empty.
        val strayStdout = withTimeoutOrNull(OUTPUT_DRAIN_TIMEOUT - elapsed) {
          stdoutEnded.await()
        }.orEmpty()

        val termination = if (wasTerminated) {
          AcpProcessTermination.StoppedExplicitly
        }
        else {
          AcpProcessTermination.Exited(
            exitCode = exitCode,
            stderr = stderrText.value,
            stdoutTail = strayStdout
          )
        }

        if (exitCode != 0) {
          if (!wasTerminated) {
            logger.warn("[$agentName] Process terminated with exit code $exitCode")
          }
          else {
            // A self-inflicted kill looks like a crash but isn't — keep it diagnosable.
            logger.info("[$agentName] Process stopped after termination request (exit code $exitCode)")
          }
        }
        else {
          logger.info("[$agentName] Process terminated successfully (exit code 0)")
        }

        // The first completion wins. If killProcess already completed the termination with
        // StoppedExplicitly, this call has no effect.
        terminationDeferred.complete(termination)
      }
      finally {
        // Also runs on cancellation, so awaiters of the termination never hang.
        terminationDeferred.complete(AcpProcessTermination.StoppedExplicitly)
        cleanup()
      }
    }
  }

  private suspend fun readStderr(stderr: EelReceiveChannel) {
    val source = stderr.peekable()
    // One buffer is reused for every line, so bytes past lineLength are left over from earlier
    // lines. That is why decoding passes endIndex, except when the buffer is completely full.
    val buffer = ByteArray(MAX_STDERR_LINE_BYTES)
    while (true) {
      var lineLength = 0
      val newlineFound = try {
        // lineLength counts every byte of the line, including those past the buffer. Once the
        // buffer fills, free is zero or less, so later chunks of the same line are skipped.
        source.readUntil('\n'.code.toByte(), 8192) { chunk, _ ->
          // Keeps the line within the buffer; an overlong line is published once, marked as truncated.
          val count = chunk.remaining()
          val free = buffer.size - lineLength
          if (free > 0) {
            chunk.get(buffer, lineLength, minOf(count, free))
            if (count >= free) {
              // The buffer is full at this point, so the whole buffer is decoded.
              publishStderr(buffer.decodeToString(), truncated = true)
            }
          }
          lineLength += count
        }
      }
      catch (e: EelReceiveChannelException) {
        // Publishes the partial line that was read before the failure, unless it was already
        // published as truncated.
        if (lineLength > 0 && lineLength < buffer.size) {
          publishStderr(buffer.decodeToString(endIndex = lineLength))
        }
        throw e
      }

      // A line that reached the buffer size was already published as truncated. An empty line that
      // ends in a newline is published as "". At end of stream with no pending bytes, nothing is
      // published.
      if (lineLength < buffer.size && (newlineFound || lineLength > 0)) {
        val lineText = buffer.decodeToString(endIndex = lineLength).let {
          // A CRLF line ending leaves a trailing "\r". It is stripped only when a newline actually
          // ended the line.
          if (newlineFound) it.removeSuffix("\r") else it
        }
        publishStderr(lineText)
      }

      if (!newlineFound) {
        logger.info("[$agentName] Stderr stream closed")
        return
      }
    }
  }

  private suspend fun publishStderr(line: String, truncated: Boolean = false) {
    // Truncated lines never reach the authentication flow. That flow has no buffer, so emit waits
    // for its subscribers, and a slow collector slows stderr reading.
    if (!truncated) {
      mutableStderrAuthenticationLines.emit(line)
    }
    // The filters run before the truncation marker is added, so the marker is never filtered.
    val diagnosticLine = filterDiagnostics(line).let { if (truncated) "$it [stderr line truncated]" else it }
    // DROP_OLDEST means tryEmit never fails. Each diagnostic line carries its own trailing
    // newline.
    stderrDiagnosticLinesFlow.tryEmit("$diagnosticLine\n")
    appendBounded(stderrBuffer, diagnosticLine)
    stderrText.value = stderrBuffer.toString()
    logger.warn("[$agentName] stderr: $diagnosticLine")
  }

  fun recordStrayStdout(line: String) {
    // Unlike stderr, stdout is shortened before the filters run.
    val diagnosticLine = filterDiagnostics(truncateForTransportLog(line))
    appendBounded(strayStdoutBuffer, diagnosticLine)
    logger.warn("[$agentName] stdout: $diagnosticLine")
  }

  fun strayStdoutEnded() {
    stdoutEnded.complete(strayStdoutBuffer.toString())
  }

  private fun filterDiagnostics(line: String): String {
    return diagnosticsFilters.fold(line) { filteredLine, filter ->
      filter.filter(filteredLine)
    }
  }

  private fun appendBounded(buffer: StringBuilder, line: String) {
    buffer.appendLine(line)
    // Keeps only the newest OUTPUT_BUFFER_SIZE characters. For example, 10,050 characters lose the
    // first 50, which may cut a line in the middle.
    if (buffer.length > OUTPUT_BUFFER_SIZE) {
      buffer.delete(0, buffer.length - OUTPUT_BUFFER_SIZE)
    }
  }

  fun stopServer() {
    logger.info("[$agentName] Stopping server")
    // Returns at once. The stop runs inside processScope.
    processScope.launch { killProcess(false) }
  }

  private suspend fun killProcess(fastShutdown: Boolean) {
    // The first stop claims terminated. Later calls return, except when an earlier stop left the
    // process alive. That flag is taken back with compareAndSet, so only one retry runs at a time.
    if (!terminated.compareAndSet(false, true)) {
      // An earlier stop left the process alive; try again.
      if (!killedProcessAlive.compareAndSet(true, false)) {
        return
      }
    }

    // Only a regular stop of a non-POSIX process waits for the exit to be confirmed.
    val confirmExitAfter = !fastShutdown && eelProcess !is EelPosixProcess
    // Starts as true, so a failure in sendStopSignals before any wait still completes the
    // termination and cancels the scope.
    var processExited = true
    try {
      sendStopSignals(fastShutdown)
      if (confirmExitAfter) {
        processExited = awaitExitAfterKill()
      }
    }
    catch (cause: Throwable) {
      if (processExited) {
        terminationDeferred.complete(AcpProcessTermination.StoppedExplicitly)
        cleanup()
      }
      else {
        // Leaves terminated set, but keeps isRunning true and lets a later killProcess retry the
        // stop.
        killedProcessAlive.set(true)
      }
      throw cause
    }
    if (processExited) {
      terminationDeferred.complete(AcpProcessTermination.StoppedExplicitly)
      cleanup()
    }
    else {
      killedProcessAlive.set(true)
    }
  }

  /**
   * Sends SIGTERM to a POSIX process and gives it a grace period to exit (20 ms on a [fastShutdown],
   * 3 s otherwise). A process that is still running afterwards, or a non-POSIX one, is killed.
   */
  private suspend fun sendStopSignals(fastShutdown: Boolean) {
    try {
      // The 20 ms grace period is for cancellation and fatal errors. A regular stop gets 3 s.
      val gracefulTimeout = if (fastShutdown) 20.milliseconds else 3.seconds
      // Non-POSIX processes skip SIGTERM and go straight to kill. The run block yields whether the
      // exit was seen within the grace period.
      val sentGracefulTerminate = eelProcess is EelPosixProcess && run {
        logger.info("[$agentName] Sending SIGTERM (graceful shutdown)...")
        eelProcess.terminate()
        // A `null` means the grace period expired with the process still running.
        try {
          withTimeoutOrNull(gracefulTimeout) { eelProcess.exitCode.await() } != null
        }
        catch (e: SafeDeferred.CancelledDeferred) {
          // The exit status cannot be observed; kill the process all the same.
          logger.debug(e) { "[$agentName] Process exit status became unavailable during shutdown" }
          false
        }
      }
      if (!sentGracefulTerminate) {
        logger.info("[$agentName] Killing process ${eelProcess.pid.value}...")
        eelProcess.kill()
      }
    }
    catch (ce: CancellationException) {
      // Rethrown ahead of the catch-all Exception so that cancellation is not logged as an error.
      throw ce
    }
    catch (e: SafeDeferred.CancelledDeferred) {
      logger.debug(e) { "[$agentName] Process handle became unavailable during shutdown" }
    }
    catch (e: EelUnavailableException) {
      when (e) {
        is EelUnavailableException.IntendedExit ->
          logger.debug(e) { "[$agentName] Eel closed the machine before the stop" }
        is EelUnavailableException.Conclusive, is EelUnavailableException.CommunicationFailure ->
          logger.warn("[$agentName] Eel lost the machine before the stop", e)
      }
    }
    catch (fail: ExecuteProcessException) {
      logger.error("[$agentName] Error killing process", fail)
    }
    catch (t: Exception) {
      logger.error("[$agentName] Error killing process", t)
    }
  }

  /**
   * Waits up to [killExitTimeout] for the process to exit after the stop request.
   * Returns `false` if it is still running by then.
   */
  private suspend fun awaitExitAfterKill(): Boolean {
    val exitCode = try {
      withTimeoutOrNull(killExitTimeout) { eelProcess.exitCode.await() }
    }
    catch (e: SafeDeferred.CancelledDeferred) {
      // The exit status can no longer be observed; the process is treated as gone.
      logger.debug(e) { "[$agentName] Process exit status became unavailable after the stop request" }
      // An unobservable exit status counts as exited, so the stop completes and cleans up.
      return true
    }
    if (exitCode == null) {
      logger.warn("[$agentName] Process ${eelProcess.pid.value} did not exit within $killExitTimeout after the stop request")
      return false
    }
    return true
  }

  private fun cleanup() {
    logger.info("[$agentName] Cleaning up process resources")
    // Stops the stderr reader and the exit monitor. The parent scope stays active.
    processScope.cancel()
  }

  companion object {
    /** Maximum number of characters kept of stderr and of stray stdout. */
    private const val OUTPUT_BUFFER_SIZE = 10_000

    /** Bounds a stderr line to a fixed read buffer; longer lines are truncated. */
    private const val MAX_STDERR_LINE_BYTES = 64 * 1024
    /** Number of recent stderr lines replayed to new diagnostics subscribers. */
    private const val STDERR_DIAGNOSTIC_REPLAY_LINES = 4

    /** Extra buffer for diagnostic lines beyond the replayed ones. */
    private const val STDERR_DIAGNOSTIC_BUFFERED_LINES = 8

    /** Maximum time to wait for the buffered stderr/stdout streams to be fully collected on process exit. */
    private val OUTPUT_DRAIN_TIMEOUT: Duration = 2.seconds

    /** How long a process gets to go away after the stop request before it stops being awaited. */
    private val KILL_EXIT_TIMEOUT: Duration = 5.seconds

    /** Sets the launch origin on the spawned agent process. */
    private const val MCP_LAUNCH_ORIGIN_AIR_CHAT: String = "air-chat"
    private const val MCP_LAUNCH_ORIGIN_NAME: String = "IJ_MCP_LAUNCH_ORIGIN"

    /** Names of the PATH variable on the target. */
    private const val PATH = "PATH"
    private const val WINDOWS_PATH = "Path"

    /**
     * Starts an ACP agent process using the Eel API.
     *
     * **Environment Variable Handling:**
     * Passes the IDE network environment (such as proxy settings)
     * to the agent process, allowing agents to inherit IDE configuration.
     */
    suspend fun startProcess(
      agentName: String,
      config: AcpAgentStartConfig,
      projectDir: Path,
      coroutineScope: CoroutineScope,
      runtimeInfo: AcpRuntimeManager.RuntimeInfo? = null,
      agentId: AcpAgentId?,
    ): AcpServerProcessHandlerImpl {
      val startedAt = TimeSource.Monotonic.markNow()
      val workingDir: Path = launchDirectory(config, projectDir)
      logger.info("[$agentName] Starting ACP agent with Eel")
      logger.info("[$agentName]   Command: ${config.command}")
      logger.info("[$agentName]   Args: ${config.args}")
      logger.info("[$agentName]   Working dir: $workingDir")
      val eel = timed(agentName, "resolve EEL API") {
        workingDir.getEelDescriptor().toEelApi()
      }
      val exec = eel.exec

      // Load target environment variables
      val environmentVars = timed(
        agentName,
        "load target environment",
        { describe(it) + ", eel=${eel.descriptor.name}" }
      ) { loadEnv(exec, agentName) }

      // Build environment map starting from target environment
      val envPairs = environmentVars.variables.toMutableMap()
      val pathKey = findPathKey(envPairs, eel.platform.osFamily)
      logger.info("[$agentName] Target PATH: ${envPairs[pathKey]}")
      logger.info("[$agentName] Available env variables: ${envPairs.keys.joinToString()}")

      // Look the command up on the target; otherwise use it as a path.
      val locatedCommand = timed(
        agentName,
        "locate command '${config.command}'"
      ) { exec.where(config.command) }
      logger.info("[$agentName] Located process: $locatedCommand")
      // When the target lookup finds nothing, the configured command is used as a path.
      val command = locatedCommand ?: Path.of(config.command).asEelPath()

      // Pass the IDE network environment for the target
      val networkEnv = ApplicationManager.getApplication().service<AcpIdeNetworkEnvironment>()
      // Override order: target environment, then the IDE network environment, then config.env,
      // then the launch origin, then runtime variables, then the PATH prepend.
      envPairs.putAll(networkEnv.variablesFor(eel.descriptor))

      // Add agent-specific env vars (these override both target and network env)
      envPairs.putAll(config.env)

      // Set after config.env, so an agent cannot override it. Runtime variables, applied later,
      // still can.
      envPairs[MCP_LAUNCH_ORIGIN_NAME] = MCP_LAUNCH_ORIGIN_AIR_CHAT

      // Add runtime environment variables if present
      if (runtimeInfo != null) {
        runtimeInfo.environmentVariables.forEach { (key, value) ->
          envPairs[key] = value
          logger.info("[$agentName] Set runtime env: $key=$value")
        }

        // Prepend runtime bin directory to PATH
        val pathVarName = pathKey
        val pathSeparator = eel.platform.osFamily.pathSeparator
        // pathKey was chosen from the target environment, before the network and agent variables
        // were merged.
        val existingPath = envPairs[pathVarName] ?: ""
        val runtimeBinDirLocal = runtimeInfo.runtimeBinDir
        val runtimeBinDir = runtimeBinDirLocal.asEelPath().toString()
        // For example, a bin dir "/opt/rt/bin" and an existing "/usr/bin" give
        // "/opt/rt/bin:/usr/bin". A missing or empty PATH becomes just the bin dir, with no
        // trailing separator. The existing value already includes any PATH set by config.env.
        envPairs[pathVarName] = if (existingPath.isNotEmpty()) {
          "$runtimeBinDir$pathSeparator$existingPath"
        }
        else {
          runtimeBinDir
        }
        logger.info("[$agentName] Set PATH with managed runtime: ${envPairs[pathVarName]}")
      }

      val commandToExecute = command.toString()

      // Only .cmd and .bat files on Windows whose path contains shell special characters are
      // wrapped in quotes.
      val executable = if (eel.platform.osFamily.isWindows && isWindowsShellScript(command.fileName) && CommandLineUtil.hasWinShellSpecialChars(commandToExecute)) {
        // Quote a shell script path that contains Windows shell special characters.
        logger.info("[$agentName] Quoting Windows shell script path with special characters: $commandToExecute")
        "\"$commandToExecute\""
      }
      else {
        commandToExecute
      }

      val spawnStartedAt = TimeSource.Monotonic.markNow()
      logger.info("[$agentName] spawn EEL process started")
      val eelProcess = exec.spawnProcess(executable)
        .args(config.args)
        .env(envPairs)
        .workingDirectory(workingDir.asEelPath())
        .eelIt()
      logger.info("[$agentName] spawn EEL process finished in ${spawnStartedAt.elapsedNow().inWholeMilliseconds}ms")
      logger.info("[$agentName] Process started with PID: ${eelProcess.pid} after ${startedAt.elapsedNow().inWholeMilliseconds}ms")
      val launchContext = AcpProcessLaunchContext(
        command = executable,
        baseArgs = config.baseArgs,
        env = envPairs.toMap(),
        workingDirectory = workingDir,
        eel = eel.descriptor,
      )
      return AcpServerProcessHandlerImpl(
        eel = eel,
        eelProcess = eelProcess,
        cs = coroutineScope,
        agentName = agentName,
        launchContext = launchContext,
        agentId = agentId,
      )
    }

    private suspend fun <T> timed(
      agentName: String,
      step: String,
      details: (T) -> String? = { null },
      block: suspend () -> T,
    ): T {
      logger.info("[$agentName] $step started")
      val startedAt = TimeSource.Monotonic.markNow()
      return try {
        val result = block()
        // Details are computed only for a successful result.
        val detailText = details(result)?.let { ": $it" }.orEmpty()
        logger.info("[$agentName] $step finished in ${startedAt.elapsedNow().inWholeMilliseconds}ms$detailText")
        result
      }
      catch (t: Throwable) {
        // Every failure, including cancellation, is logged and rethrown unchanged.
        logger.info("[$agentName] $step failed after ${startedAt.elapsedNow().inWholeMilliseconds}ms: ${t.javaClass.simpleName}: ${t.message}")
        throw t
      }
    }

    /**
     * Loads the login-interactive environment like an integrated terminal, but degrades
     * to login-non-interactive when it cannot be loaded.
     *
     * Environments that cannot be resolved at all yield [AcpProcessEnvironment.Unresolved].
     */
    internal suspend fun loadEnv(exec: EelExecApi, agentName: String): AcpProcessEnvironment {
      try {
        return when (exec) {
          is EelExecPosixApi -> {
            val interactiveRequest = exec.environmentVariables()
              .loginInteractive()
              .onlyActual(false)
              .eelIt()
            // Taken before awaiting, so the log can tell a failure kept from an earlier load from
            // a new one.
            val interactiveSnapshot = interactiveRequest.getSnapshot()
            try {
              awaitEnvironment(
                interactiveRequest,
                mode = EelExecApi.EnvironmentVariablesOptions.Mode.LOGIN_INTERACTIVE,
                snapshot = interactiveSnapshot,
              )
            }
            catch (e: Exception) {
              // Cancellation is not swallowed by the fallback.
              rethrowControlFlowException(e)
              when (interactiveSnapshot) {
                AcpEnvironmentSnapshot.FAILED_EARLIER -> logger.warn(
                  "[$agentName] The EEL keeps an earlier failure of the login-interactive environment until the IDE or the target environment restarts; falling back to login-non-interactive: ${e.message}"
                )
                AcpEnvironmentSnapshot.REUSED, AcpEnvironmentSnapshot.LOADED -> logger.warn(
                  "[$agentName] Failed to load login-interactive environment; falling back to login-non-interactive",
                  e,
                )
              }
              // If the fallback also fails with EnvironmentVariablesException, the outer catch
              // yields Unresolved. Other exceptions propagate.
              awaitEnvironment(
                exec.environmentVariables()
                  .loginNonInteractive()
                  .onlyActual(false)
                  .eelIt(),
                EelExecApi.EnvironmentVariablesOptions.Mode.LOGIN_NON_INTERACTIVE,
              )
            }
          }
          is EelExecWindowsApi -> {
            // Windows has no login modes, so the default mode is used.
            awaitEnvironment(
              exec.environmentVariables()
                .onlyActual(false)
                .eelIt(),
              EelExecApi.EnvironmentVariablesOptions.Mode.DEFAULT,
            )
          }
        }
      }
      catch (e: EelExecApi.EnvironmentVariablesException) {
        // Only EnvironmentVariablesException maps to Unresolved. The process then starts from the
        // remaining variables alone.
        logger.error("[$agentName] Environment variables could not be resolved", e)
        return AcpProcessEnvironment.Unresolved
      }
    }

    private suspend fun awaitEnvironment(
      request: EelExecApi.EnvironmentVariablesDeferred,
      mode: EelExecApi.EnvironmentVariablesOptions.Mode,
      snapshot: AcpEnvironmentSnapshot = request.getSnapshot(),
    ): AcpProcessEnvironment.Loaded {
      val variables = request.await()
      return AcpProcessEnvironment.Loaded(
        variables = variables,
        mode = mode,
        snapshot = snapshot,
      )
    }

    internal fun isWindowsShellScript(fileName: String): Boolean {
      // Case-insensitive, so "RUN.CMD" matches.
      return fileName.endsWith(".cmd", ignoreCase = true) ||
             fileName.endsWith(".bat", ignoreCase = true)
    }

    /**
     * POSIX environments spell it uppercase and case matters; Windows folds case, so the key
     * the target environment actually uses is reused, falling back to [WINDOWS_PATH].
     */
    internal fun findPathKey(env: Map<String, String>, osFamily: EelOsFamily): String =
      if (osFamily.isWindows) env.keys.firstOrNull { it.equals(PATH, ignoreCase = true) } ?: WINDOWS_PATH else PATH
  }
}
