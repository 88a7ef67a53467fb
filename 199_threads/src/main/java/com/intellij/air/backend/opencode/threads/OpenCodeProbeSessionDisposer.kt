/*
 * Deletes an OpenCode probe session by starting a short-lived OpenCode server through the
 * request's eel, tunnelling a local TCP port to it and sending a delete over HTTP.
 * deleteOpenCodeProbeSession turns the request into launch parameters, starts the server and calls
 * deleteSession. Once a server object exists, it stops the proxy and then the process in a finally
 * block. Until startOpenCodeProbeCleanupServer returns that object, it owns the spawned process
 * and proxy job and stops them itself on failure. Shutdown runs non-cancellable with a timeout per
 * step.
 */
package com.intellij.air.backend.opencode.threads

import com.intellij.air.acp.api.AcpProbeSessionDisposalRequest
import com.intellij.air.backend.opencode.threads.server.awaitOpenCodeServerReady
import com.intellij.air.backend.opencode.threads.server.createOpenCodeHttpClient
import com.intellij.air.backend.opencode.threads.server.deleteOpenCodeThread
import com.intellij.air.backend.opencode.threads.server.extractOpenCodeHttpUrl
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.EelConnectionError
import com.intellij.platform.eel.EelProcess
import com.intellij.platform.eel.eelProxy
import com.intellij.platform.eel.spawnProcess
import com.intellij.platform.eel.provider.asEelPath
import com.intellij.platform.eel.provider.localEel
import com.intellij.platform.eel.provider.toEelApi
import com.intellij.platform.eel.provider.utils.acceptOnTcpPort
import com.intellij.platform.eel.provider.utils.connectToTcpPort
import com.intellij.platform.eel.provider.utils.lines
import java.net.URI
import java.nio.charset.StandardCharsets
import java.nio.file.Path
import kotlin.coroutines.cancellation.CancellationException
import kotlin.io.path.pathString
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull

/**
 * Port 0 lets the server choose its own port, which is then read back from its stdout; the
 * hostname keeps it bound to loopback on the target machine.
 */
fun AcpProbeSessionDisposalRequest.toOpenCodeProbeCleanupLaunch(): OpenCodeProbeCleanupLaunch {
  return OpenCodeProbeCleanupLaunch(
    launchContext.command,
    launchContext.baseArgs + listOf("serve", "--port", "0", "--hostname", "127.0.0.1"),
    launchContext.environment,
    launchContext.workingDirectory,
    projectDir,
    launchContext.eelDescriptor,
  )
}

internal suspend fun deleteOpenCodeProbeSession(
  request: AcpProbeSessionDisposalRequest,
  startServer: suspend CoroutineScope.(OpenCodeProbeCleanupLaunch) -> OpenCodeProbeCleanupServer = {
    startOpenCodeProbeCleanupServer(it)
  },
): Boolean = supervisorScope {
  val launch = request.toOpenCodeProbeCleanupLaunch()
  // Stays null when startServer throws, so the finally skips shutdown; in that case startServer
  // has already cleaned up its own resources.
  var server: OpenCodeProbeCleanupServer? = null
  try {
    server = startServer(launch)
    server.deleteSession(request.sessionId, launch.projectDir)
  }
  finally {
    server?.let { activeServer ->
      stopOpenCodeProbeCleanupResources(
        stopProxy = activeServer::stopProxy,
        stopProcess = activeServer::stopProcess,
      )
    }
  }
}

private suspend fun CoroutineScope.startOpenCodeProbeCleanupServer(
  launch: OpenCodeProbeCleanupLaunch,
): OpenCodeProbeCleanupServer {
  var process: EelProcess? = null
  var proxyJob: Job? = null
  // Once the server object is handed out, its owner is responsible for stopping the proxy and the process.
  var ownershipTransferred = false
  try {
    val eel = launch.eelDescriptor.toEelApi()
    val runningProcess = eel.exec.spawnProcess(launch.command)
      .args(launch.arguments)
      .env(launch.environment)
      .workingDirectory(launch.workingDirectory.asEelPath())
      .eelIt()
    process = runningProcess
    // Waits up to SERVER_ADDRESS_TIMEOUT for the first stdout line that extractOpenCodeHttpUrl
    // accepts; a timeout throws, and the finally below kills the process.
    val serverUrl = withTimeout(SERVER_ADDRESS_TIMEOUT) {
      runningProcess.stdout.lines(StandardCharsets.UTF_8)
        .mapNotNull(::extractOpenCodeHttpUrl)
        .first()
    }
    val remotePort = URI(serverUrl).port.takeIf { it in 1..65535 }
      ?: error("OpenCode server reported an invalid bind address: $serverUrl")
    // Accepts on a free port of the local machine and forwards to the server's loopback port
    // inside the target eel, so the local HTTP client can reach it.
    val localProxy = eelProxy()
      .acceptOnTcpPort(localEel.tunnels, port = 0u)
      .connectToTcpPort(eel.tunnels, "127.0.0.1", remotePort.toUShort())
      .debugLabel("OpenCode probe-session cleanup")
      .eelIt()
    // Launched in the caller's scope so the tunnel outlives this function; only stopProxy or the
    // failure path cancels it.
    val runningProxyJob = launch {
      localProxy.runForever()
    }
    proxyJob = runningProxyJob
    // Uses the port the acceptor actually bound, since port 0 was requested.
    val openCodeUrl = "http://127.0.0.1:${localProxy.acceptor.boundAddress.port}"
    val httpClient = createOpenCodeHttpClient()
    awaitOpenCodeServerReady(httpClient, openCodeUrl)
    // Set only after the readiness check passes, so a failed check still triggers shutdown in the
    // finally.
    ownershipTransferred = true
    return object : OpenCodeProbeCleanupServer {
      override suspend fun deleteSession(sessionId: String, projectDir: Path): Boolean {
        return httpClient.deleteOpenCodeThread(openCodeUrl, sessionId, projectDir.pathString)
      }

      override suspend fun stopProxy() {
        runningProxyJob.cancelAndJoin()
      }

      override suspend fun stopProcess() {
        runningProcess.stopOpenCodeProbeCleanupProcess()
      }
    }
  }
  catch (e: EelConnectionError) {
    // The finally still runs, stopping whatever was started before the connection error.
    throw IllegalStateException("Failed to connect OpenCode probe-session cleanup on ${launch.eelDescriptor}", e)
  }
  finally {
    if (!ownershipTransferred) {
      stopOpenCodeProbeCleanupResources(
        stopProxy = { proxyJob?.cancelAndJoin() },
        stopProcess = { process?.stopOpenCodeProbeCleanupProcess() },
      )
    }
  }
}

private val LOG = Logger.getInstance(OpenCodeProbeSessionDisposer::class.java)
private val SERVER_ADDRESS_TIMEOUT = 10.seconds
private val PROXY_TERMINATION_TIMEOUT = 3.seconds
private val PROCESS_TERMINATION_TIMEOUT = 3.seconds

internal suspend fun stopOpenCodeProbeCleanupResources(
  stopProxy: suspend () -> Unit,
  stopProcess: suspend () -> Unit,
  proxyTerminationTimeout: Duration = PROXY_TERMINATION_TIMEOUT,
  processTerminationTimeout: Duration = PROCESS_TERMINATION_TIMEOUT,
) {
  // NonCancellable lets shutdown finish even when the caller is already cancelled. The process is
  // stopped in a finally, so a throwing stopProxy doesn't skip it. withTimeoutOrNull gives null
  // only on timeout.
  withContext(NonCancellable) {
    try {
      if (withTimeoutOrNull(proxyTerminationTimeout) { stopProxy() } == null) {
        LOG.warn("Stopping the OpenCode probe-session cleanup proxy timed out after $proxyTerminationTimeout")
      }
    }
    finally {
      if (withTimeoutOrNull(processTerminationTimeout) { stopProcess() } == null) {
        LOG.warn("Stopping the OpenCode probe-session cleanup process timed out after $processTerminationTimeout")
      }
    }
  }
}

/**
 * Kill failures are logged rather than thrown, but cancellation and control-flow exceptions
 * propagate; the exit-code wait is bounded only by the caller's timeout.
 */
private suspend fun EelProcess.stopOpenCodeProbeCleanupProcess() {
  try {
    kill()
  }
  catch (e: CancellationException) {
    throw e
  }
  catch (e: Throwable) {
    e.rethrowControlFlowException()
    LOG.warn("Failed to stop the OpenCode probe-session cleanup server", e)
  }
  exitCode.await()
}
