/*
 * Launches an ACP agent as an Eel process and supervises it until it stops. startProcess resolves
 * the Eel API for the working directory, loads the target environment, locates the command, and
 * merges config and managed-runtime variables into the environment. It then spawns the process and
 * wraps it in a handler. On construction the handler starts two IO coroutines in a child scope:
 * one drains stderr into a bounded text buffer, and the other calls awaitProcessExit. Every
 * shutdown path goes through killProcess, which an AtomicBoolean lets run only once; it completes
 * termination and cancels the child scope.
 */
package com.intellij.air.acp.runtime.process

import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpProcessLaunchContext
import com.intellij.air.acp.api.AcpProcessTermination
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.acp.runtime.registry.AcpRuntimeManager
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.execution.CommandLineUtil
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.EelApi
import com.intellij.platform.eel.EelExecApi
import com.intellij.platform.eel.EelExecPosixApi
import com.intellij.platform.eel.EelOsFamily
import com.intellij.platform.eel.EelPosixProcess
import com.intellij.platform.eel.EelProcess
import com.intellij.platform.eel.ExecuteProcessException
import com.intellij.platform.eel.ReadResult
import com.intellij.platform.eel.SafeDeferred
import com.intellij.platform.eel.channels.EelReceiveChannel
import com.intellij.platform.eel.channels.EelReceiveChannelException
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.eel.environmentVariables
import com.intellij.platform.eel.spawnProcess
import com.intellij.platform.eel.isWindows
import com.intellij.platform.eel.getPathSeparator
import com.intellij.platform.eel.terminate
import com.intellij.platform.util.coroutines.childScope
import com.intellij.util.awaitCancellationAndInvoke
import java.nio.ByteBuffer
import java.nio.file.Path
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Manages the lifecycle of an ACP agent process.
 *
 * This class handles starting, stopping, and monitoring the agent process.
 * It also provides error information when the process fails to start or crashes.
 */
internal class AcpServerProcessHandlerImpl(
  private val eel: EelApi,
  val eelProcess: EelProcess,
  cs: CoroutineScope,
  private val agentName: String,
  private val launchContext: AcpProcessLaunchContext,
) : AcpServerProcessHandler, AcpPathConverter {

  /**
   * killProcess completes this with StoppedExplicitly once the SIGTERM/kill attempt is over, so
   * callers can await it to learn when shutdown has finished.
   */
  override val termination: Deferred<AcpProcessTermination> get() = terminationDeferred

  /**
   * The getter turns false as soon as killProcess begins, because terminated is set before any
   * signal is sent, even if the process has not yet exited.
   */
  override val isRunning: Boolean
    get() = when (eelProcess.exitCode.state) {
      SafeDeferred.State.Active -> !terminated.get()
      is SafeDeferred.State.Finished -> false
    }

  override fun getLaunchContext(): AcpProcessLaunchContext = launchContext

  private val pathConverter = EelAwarePathConverter(eel.descriptor)

  override fun getTerminalLanguage(): String {
    return pathConverter.getTerminalLanguage()
  }

  /**
   * As a child of cs, this scope is cancelled with the parent, but cleanup cancels only this scope
   * and leaves cs running.
   */
  private val processScope = cs.childScope("AcpServerProcessHandlerImpl-$agentName")

  /**
   * The first killProcess call flips this flag; every later call sees true and returns at once.
   */
  private val terminated = AtomicBoolean(false)
  /**
   * The buffer is appended from the IO stderr coroutine; appendStdErr trims it.
   */
  private val stdErrBuffer = StringBuffer()
  /**
   * Completed in the reader's finally block, so anyone waiting on it is released after EOF, errors
   * or cancellation alike.
   */
  private val stderrClosed = CompletableDeferred<Unit>()

  private val terminationDeferred = CompletableDeferred<AcpProcessTermination>()

  /**
   * Kotlin runs initializers in textual order, so this block must stay after processScope,
   * terminated, stdErrBuffer, stderrClosed and terminationDeferred; the coroutines it launches use
   * them.
   */
  init {
    monitorProcessTermination()
    // Kill the process quickly once the parent scope is cancelled.
    cs.awaitCancellationAndInvoke {
      // With fastShutdown the SIGTERM wait shrinks from 3 s to 20 ms before a forced kill.
      killProcess(fastShutdown = true)
    }
  }

  private fun monitorProcessTermination() {
    processScope.launch(Dispatchers.IO) {
      try {
        readStderr(eelProcess.stderr)
      }
      catch (e: EelReceiveChannelException) {
        // If this coroutine was cancelled, for example by cleanup cancelling processScope, this
        // rethrows the cancellation instead of treating it as a normal stream close.
        currentCoroutineContext().ensureActive()
        logger.debug(e) { "[$agentName] Stderr stream closed" }
      }
      catch (e: Exception) {
        // Cancellation and other control-flow exceptions propagate; only real failures are logged
        // and lead to a fast kill.
        e.rethrowControlFlowException()
        logger.error("[$agentName] Error monitoring stderr", e)
        killProcess(fastShutdown = true)
      }
      finally {
        stderrClosed.complete(Unit)
      }
    }
    processScope.launch(Dispatchers.IO) {
      awaitProcessExit(this@AcpServerProcessHandlerImpl)
    }
  }

  private suspend fun readStderr(stderr: EelReceiveChannel) {
    // The 8 KB buffer is reused for every receive. Each chunk is decoded on its own, so a "line"
    // is a raw chunk, and a multi-byte character split across two chunks decodes as replacement
    // characters.
    val buffer = ByteBuffer.allocate(8192)
    while (true) {
      when (stderr.receive(buffer)) {
        ReadResult.EOF -> {
          logger.info("[$agentName] Stderr stream closed")
          break
        }
        else -> {
          // flip makes the received bytes readable. For example, a 300-byte read leaves position
          // 300; after flip, position is 0 and limit is 300. clear resets the buffer for the next
          // receive.
          buffer.flip()
          if (buffer.hasRemaining()) {
            val line = Charsets.UTF_8.decode(buffer).toString()
            appendStdErr(line)
            logger.warn("[$agentName] stderr: $line")
          }
          buffer.clear()
        }
      }
    }
  }

  private fun appendStdErr(line: String) {
    // Once the length reaches 10_000, the oldest 5000 characters are dropped before appending.
    // Example: 10_200 chars become 5_200, then the chunk and a newline are added.
    if (stdErrBuffer.length >= STD_ERR_BUFFER_SIZE) {
      stdErrBuffer.delete(0, 5000)
    }
    stdErrBuffer.append(line).append('\n')
  }

  /**
   * Stops the agent process gracefully, with force-kill fallback.
   */
  override fun stopServer() {
    logger.info("[$agentName] Stopping server")
    // The call returns immediately; the shutdown runs in processScope with the graceful 3 s
    // SIGTERM window.
    processScope.launch {
      killProcess(false)
    }
  }

  override fun toAgentPath(localPath: Path): String {
    return pathConverter.toAgentPath(localPath)
  }

  override fun fromAgentPath(path: String): Path {
    return pathConverter.fromAgentPath(path)
  }

  private suspend fun killProcess(fastShutdown: Boolean) {
    // This compare-and-set makes stopServer, parent-scope cancellation and stderr failures race
    // safely: only the winner performs the shutdown.
    if (!terminated.compareAndSet(false, true)) {
      return
    }

    try {
      val gracefulTimeout = if (fastShutdown) 20.milliseconds else 3.seconds
      // Try graceful SIGTERM first.
      val exitedGracefully = if (eelProcess is EelPosixProcess) {
        logger.info("[$agentName] Sending SIGTERM (graceful shutdown)...")
        eelProcess.terminate()

        try {
          // withTimeoutOrNull yields null on timeout, so a non-null result means the process
          // exited within 20 ms or 3 s.
          withTimeoutOrNull(gracefulTimeout) { eelProcess.exitCode.await() } != null
        }
        catch (e: SafeDeferred.CancelledDeferred) {
          logger.debug(e) { "[$agentName] Process exit status became unavailable during shutdown" }
          // An exit code that was cancelled counts as "not exited", so the kill below still runs.
          false
        }
      }
      else {
        false
      }
      if (!exitedGracefully) {
        // Last resort - force kill.
        logger.info("[$agentName] Killing process ${eelProcess.pid.value}...")
        eelProcess.kill()
      }
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown before the generic Exception handler can swallow it; the finally
      // block still completes termination.
      throw e
    }
    catch (e: SafeDeferred.CancelledDeferred) {
      logger.debug(e) { "[$agentName] Process handle became unavailable during shutdown" }
    }
    catch (e: ExecuteProcessException) {
      logger.error("[$agentName] Error killing process", e)
    }
    catch (e: Exception) {
      logger.error("[$agentName] Error killing process", e)
    }
    finally {
      // complete does nothing if the deferred is already completed. Termination is reported as
      // StoppedExplicitly even when killing failed.
      terminationDeferred.complete(AcpProcessTermination.StoppedExplicitly)
      cleanup()
    }
  }

  private fun cleanup() {
    logger.info("[$agentName] Cleaning up process resources")
    // When killProcess runs from stopServer, this also cancels the coroutine executing it; it
    // comes last, so termination is already completed.
    processScope.cancel()
  }

  companion object {
    /**
     * This is the trim threshold checked by appendStdErr; each trim removes 5000 characters.
     */
    private const val STD_ERR_BUFFER_SIZE = 10_000
    private val STDERR_DRAIN_TIMEOUT = 2.seconds
    private const val PATH = "PATH"
    /**
     * On Windows this spelling is used only when no case-insensitive match for PATH exists in the
     * loaded environment.
     */
    private const val WINDOWS_PATH = "Path"

    suspend fun startProcess(
      agentName: String,
      config: AcpAgentStartConfig,
      projectDir: Path,
      coroutineScope: CoroutineScope,
      runtimeInfo: AcpRuntimeManager.RuntimeInfo? = null,
    ): AcpServerProcessHandlerImpl {
      val startedAt = TimeSource.Monotonic.markNow()
      val workingDir = launchDirectory(config, projectDir)
      logger.info("[$agentName] Starting ACP agent with Eel")
      logger.info("[$agentName]   Command: ${config.command}")
      logger.info("[$agentName]   Args: ${config.args}")
      logger.info("[$agentName]   Working dir: $workingDir")

      val eel = timed(agentName, "resolve EEL API") {
        resolveEelApi(workingDir)
      }

      val exec = eel.exec
      val env = timed(agentName, "load target environment") {
        // The environment is copied into a mutable map so config and runtime variables can be
        // layered on top.
        loadEnv(exec, agentName).toMutableMap()
      }

      val pathVar = findPathKey(env, eel.platform.osFamily)
      logger.info("[$agentName] Target PATH: ${env[pathVar]}")
      logger.info("[$agentName] Available env variables: ${env.keys.joinToString()}")

      val locatedProcess = timed(agentName, "locate command '${config.command}'") {
        locateCommand(exec, config)
      }
      logger.info("[$agentName] Located process: $locatedProcess")

      // If locateCommand returns null, the raw config.command is treated as a local path and
      // converted to an Eel path.
      val commandToRun = locatedProcess ?: Path.of(config.command).asEelPath()

      // Set environment variables from config.
      for ((key, value) in config.env) {
        // Config values replace loaded ones with the same key; runtime variables applied next can
        // replace both.
        env[key] = value
      }

      // Set up managed runtime if provided.
      if (runtimeInfo != null) {
        // Add runtime-specific environment variables.
        for ((key, value) in runtimeInfo.environmentVariables) {
          env[key] = value
          logger.info("[$agentName] Set runtime env: $key=$value")
        }

        // Add runtime bin directory to PATH.
        val pathSep = eel.platform.osFamily.getPathSeparator()
        val currentPath = env[pathVar] ?: ""
        val runtimeBinPath = runtimeInfo.runtimeBinDir.asEelPath().toString()
        env[pathVar] = if (currentPath.isNotEmpty()) {
          "$runtimeBinPath$pathSep$currentPath"
        }
        else {
          runtimeBinPath
        }
        logger.info("[$agentName] Set PATH with managed runtime: ${env[pathVar]}")
      }

      val commandString = commandToRun.toString()
      // A Windows .cmd or .bat path is wrapped in double quotes only when CommandLineUtil reports
      // shell special characters in it. The quoted form is both spawned and recorded in the launch
      // context.
      val executable = if (
        eel.platform.osFamily.isWindows &&
        isWindowsShellScript(commandToRun.fileName) &&
        CommandLineUtil.hasWinShellSpecialChars(commandString)
      ) {
        logger.info("[$agentName] Quoting Windows shell script path with special characters: $commandString")
        "\"$commandString\""
      }
      else {
        commandString
      }
      val spawnStartedAt = TimeSource.Monotonic.markNow()
      logger.info("[$agentName] spawn EEL process started")
      val eelProcess = exec.spawnProcess(executable)
        .args(config.args)
        .env(env)
        .workingDirectory(workingDir.asEelPath())
        .eelIt()
      logger.info("[$agentName] spawn EEL process finished in ${spawnStartedAt.elapsedNow().inWholeMilliseconds}ms")

      logger.info("[$agentName] Process started with PID: ${eelProcess.pid} after ${startedAt.elapsedNow().inWholeMilliseconds}ms")

      return AcpServerProcessHandlerImpl(
        eel = eel,
        eelProcess = eelProcess,
        cs = coroutineScope,
        agentName = agentName,
        launchContext = AcpProcessLaunchContext(
          command = executable,
          args = config.baseArgs,
          env = env.toMap(),
          workingDirectory = workingDir,
          eelDescriptor = eel.descriptor,
        ),
      )
    }

    /**
     * Logs the start of the step and its duration on success or failure; every Throwable,
     * cancellation included, is rethrown unchanged.
     */
    private suspend fun <T> timed(agentName: String, step: String, block: suspend () -> T): T {
      logger.info("[$agentName] $step started")
      val startedAt = TimeSource.Monotonic.markNow()
      return try {
        block().also {
          logger.info("[$agentName] $step finished in ${startedAt.elapsedNow().inWholeMilliseconds}ms")
        }
      }
      catch (e: Throwable) {
        logger.info("[$agentName] $step failed after ${startedAt.elapsedNow().inWholeMilliseconds}ms: ${e.javaClass.simpleName}: ${e.message}")
        throw e
      }
    }

    /**
     * On POSIX it tries the login-interactive environment and falls back to login-non-interactive
     * on any non-cancellation failure; other platforms use the default query. If the final attempt
     * throws EnvironmentVariablesException, the result is an empty map, so the process starts with
     * only config and runtime variables.
     */
    private suspend fun loadEnv(exec: EelExecApi, agentName: String): Map<String, String> {
      try {
        return if (exec is EelExecPosixApi) {
          try {
            val startedAt = TimeSource.Monotonic.markNow()
            exec.environmentVariables().loginInteractive().onlyActual(true).eelIt().await().also {
              logger.info("[$agentName] Loaded login-interactive environment in ${startedAt.elapsedNow().inWholeMilliseconds}ms")
            }
          }
          catch (e: CancellationException) {
            throw e
          }
          catch (e: Exception) {
            logger.warn("[$agentName] Failed to load login-interactive environment; falling back to login-non-interactive", e)
            val startedAt = TimeSource.Monotonic.markNow()
            exec.environmentVariables().loginNonInteractive().onlyActual(true).eelIt().await().also {
              logger.info("[$agentName] Loaded login-non-interactive environment in ${startedAt.elapsedNow().inWholeMilliseconds}ms")
            }
          }
        }
        else {
          val startedAt = TimeSource.Monotonic.markNow()
          exec.environmentVariables().onlyActual(true).eelIt().await().also {
            logger.info("[$agentName] Loaded environment in ${startedAt.elapsedNow().inWholeMilliseconds}ms")
          }
        }
      }
      catch (e: EelExecApi.EnvironmentVariablesException) {
        logger.error("[$agentName] Environment variables could not be resolved", e)
        return emptyMap()
      }
    }

    internal fun isWindowsShellScript(fileName: String): Boolean =
      fileName.endsWith(".cmd", ignoreCase = true) || fileName.endsWith(".bat", ignoreCase = true)

    internal fun findPathKey(env: Map<String, String>, osFamily: EelOsFamily): String {
      return if (osFamily.isWindows) {
        // Windows variable names are case-insensitive, so the existing key spelling is returned
        // and later writes update that entry instead of adding a second PATH.
        env.keys.find { it.equals(PATH, ignoreCase = true) } ?: WINDOWS_PATH
      }
      else {
        PATH
      }
    }
  }
}

/**
 * This file-level logger is shared by instance methods and the companion object.
 */
private val logger = logger<AcpServerProcessHandlerImpl>()
