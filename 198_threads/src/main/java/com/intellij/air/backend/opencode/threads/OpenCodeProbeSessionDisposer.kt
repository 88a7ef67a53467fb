/*
 * Deletes a probe session by starting a short-lived OpenCode server, reading its address from
 * stdout, forwarding that endpoint and sending the delete over HTTP. deleteOpenCodeProbeSession
 * owns the HTTP client and gets a server through the injectable startServer, which defaults to
 * startOpenCodeProbeCleanupServer. The start function owns the process, stdout job and tunnel
 * until it hands back the server object, and tears them down itself if anything fails first.
 * Shutdown stops the proxy and stdout jobs first, then kills the process and waits for it to exit,
 * with each step time-bounded and non-cancellable.
 */
package com.intellij.air.backend.opencode.threads

import com.intellij.air.acp.api.AcpProbeSessionDisposalRequest
import com.intellij.air.backend.opencode.threads.server.OpenCodeServerAnnouncement
import com.intellij.air.backend.opencode.threads.server.connectOpenCodeServer
import com.intellij.air.backend.opencode.threads.server.createOpenCodeHttpClient
import com.intellij.air.backend.opencode.threads.server.forwardOpenCodeServerEndpoint
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.EelConnectionError
import com.intellij.platform.eel.EelProcess
import com.intellij.platform.eel.spawnProcess
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.eel.provider.toEelApi
import com.intellij.platform.eel.provider.utils.lines
import java.net.http.HttpClient
import java.nio.charset.StandardCharsets
import java.nio.file.Path
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull

private val LOG: Logger = logger<OpenCodeProbeSessionDisposer>()

private val SERVER_ADDRESS_TIMEOUT: Duration = 10.seconds
private val PROXY_TERMINATION_TIMEOUT: Duration = 3.seconds
private val PROCESS_TERMINATION_TIMEOUT: Duration = 3.seconds

/**
 * Port 0 lets the server pick a free port on loopback, so the real address is only known from the
 * stdout announcement.
 */
internal fun AcpProbeSessionDisposalRequest.toOpenCodeProbeCleanupLaunch(): OpenCodeProbeCleanupLaunch =
  OpenCodeProbeCleanupLaunch(
    command = launchContext.command,
    arguments = launchContext.baseArgs + listOf("serve", "--port", "0", "--hostname", "127.0.0.1"),
    environment = launchContext.environment,
    workingDirectory = launchContext.workingDirectory,
    projectDir = projectDir,
    eelDescriptor = launchContext.eelDescriptor,
  )

/**
 * Starts a temporary OpenCode server and deletes the probe session through it.
 *
 * All resources are scoped to the call and stopped before it returns.
 */
internal suspend fun deleteOpenCodeProbeSession(
  request: AcpProbeSessionDisposalRequest,
  startServer: suspend (
    scope: CoroutineScope,
    launch: OpenCodeProbeCleanupLaunch,
    httpClient: HttpClient,
  ) -> OpenCodeProbeCleanupServer = { scope, launch, httpClient ->
    scope.startOpenCodeProbeCleanupServer(launch, httpClient)
  },
): Boolean {
  val httpClient = createOpenCodeHttpClient()
  return try {
    supervisorScope {
      val launch = request.toOpenCodeProbeCleanupLaunch()
      // Stays null if startServer throws, so this finally only stops a server that was fully
      // handed over.
      var runningServer: OpenCodeProbeCleanupServer? = null
      try {
        val server = startServer(this, launch, httpClient)
        runningServer = server
        server.deleteSession(request.sessionId, launch.projectDir)
      } finally {
        runningServer?.let { server ->
          stopOpenCodeProbeCleanupResources(
            stopProxy = server::stopProxy,
            stopProcess = server::stopProcess,
          )
        }
      }
    }
  } finally {
    // Runs after supervisorScope returns, so the server has already been stopped before the client
    // is shut down.
    httpClient.shutdownNow()
  }
}

private suspend fun CoroutineScope.startOpenCodeProbeCleanupServer(
  launch: OpenCodeProbeCleanupLaunch,
  httpClient: HttpClient,
): OpenCodeProbeCleanupServer {
  var runningServer: EelProcess? = null
  var proxyJob: Job? = null
  var stdoutJob: Job? = null
  // Set once the returned server takes over stopping the process and the jobs.
  var ownershipTransferred = false
  return try {
    val serverEel = launch.eelDescriptor.toEelApi()
    val process = serverEel.exec.spawnProcess(launch.command)
      .args(launch.arguments)
      .env(launch.environment)
      .workingDirectory(launch.workingDirectory.asEelPath())
      .eelIt()
    runningServer = process

    val announcement = OpenCodeServerAnnouncement()
    // Runs in the caller's scope and keeps feeding lines to the announcement until stopProxy or
    // the failure path cancels it.
    stdoutJob = this.launch {
      process.stdout.lines(StandardCharsets.UTF_8).collect { line ->
        announcement.processLine(line)
      }
    }
    // If no URL is announced within 10 seconds, the timeout exception propagates and the finally
    // block kills the spawned process.
    val remoteUrl = withTimeout(SERVER_ADDRESS_TIMEOUT) {
      announcement.url.await()
    }
    val endpoint = forwardOpenCodeServerEndpoint(serverEel, remoteUrl)
    val runningProxy = endpoint.tunnelJob
    proxyJob = runningProxy
    val connection = connectOpenCodeServer(
      httpClient = httpClient,
      boundUrl = endpoint.url,
      password = announcement.password,
    )
    // ownershipTransferred becomes true only after the object is built, so a failure in any
    // earlier step leaves cleanup to the finally below.
    object : OpenCodeProbeCleanupServer {
      override suspend fun deleteSession(sessionId: String, projectDir: Path): Boolean =
        connection.deleteSession(httpClient, sessionId, projectDir)

      override suspend fun stopProxy() {
        runningProxy.cancelAndJoin()
        stdoutJob?.cancelAndJoin()
      }

      override suspend fun stopProcess() {
        stopOpenCodeProbeCleanupProcess(process)
      }
    }.also { ownershipTransferred = true }
  } catch (e: EelConnectionError) {
    // Only EelConnectionError is wrapped, and other exceptions propagate unchanged; the finally
    // runs in both cases.
    throw IllegalStateException("Failed to connect OpenCode probe-session cleanup on ${launch.eelDescriptor}", e)
  } finally {
    if (!ownershipTransferred) {
      stopOpenCodeProbeCleanupResources(
        stopProxy = {
          proxyJob?.cancelAndJoin()
          stdoutJob?.cancelAndJoin()
        },
        stopProcess = {
          runningServer?.let { stopOpenCodeProbeCleanupProcess(it) }
        },
      )
    }
  }
}

internal suspend fun stopOpenCodeProbeCleanupResources(
  stopProxy: suspend () -> Unit,
  stopProcess: suspend () -> Unit,
  proxyTerminationTimeout: Duration = PROXY_TERMINATION_TIMEOUT,
  processTerminationTimeout: Duration = PROCESS_TERMINATION_TIMEOUT,
) {
  // NonCancellable lets cleanup finish even when the caller was cancelled, and the timeouts keep a
  // hung tunnel or process from blocking forever.
  withContext(NonCancellable) {
    try {
      val stopped = withTimeoutOrNull(proxyTerminationTimeout) {
        stopProxy()
        true
      }
      // A null result means the timeout fired, since a completed stopProxy yields true; an
      // exception from stopProxy propagates instead.
      if (stopped == null) {
        LOG.warn("Stopping the OpenCode probe-session cleanup proxy timed out after $proxyTerminationTimeout")
      }
    } finally {
      // Placed in finally so the process is still stopped when stopping the proxy throws or times
      // out.
      val stopped = withTimeoutOrNull(processTerminationTimeout) {
        stopProcess()
        true
      }
      if (stopped == null) {
        LOG.warn("Stopping the OpenCode probe-session cleanup process timed out after $processTerminationTimeout")
      }
    }
  }
}

private suspend fun stopOpenCodeProbeCleanupProcess(process: EelProcess) {
  try {
    process.kill()
  } catch (e: CancellationException) {
    throw e
  } catch (t: Throwable) {
    rethrowControlFlowException(t)
    LOG.warn("Failed to stop the OpenCode probe-session cleanup server", t)
  }
  // Reached even after a logged kill failure; how long it waits is bounded by the caller's process
  // termination timeout.
  process.exitCode.await()
}
