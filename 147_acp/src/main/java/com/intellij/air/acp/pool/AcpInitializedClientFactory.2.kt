/*
 * Launches an agent process, connects a stdio-based protocol client to it, runs the initialize
 * handshake and returns an AcpInitializedClient holding the process, client, agent info and
 * discovered LLM API types. The work runs in three phases: process, connect and initialize. Each
 * phase opens a lifecycle measurement for the listeners and finishes it once, as success,
 * cancellation, timeout or failure. Most failures are wrapped in AcpClientFailureException tagged
 * with their phase. Once the process exists, any throwable in later steps clears its debug-bus
 * entry and shuts the process down before being rethrown.
 */
package com.intellij.air.acp.pool

import com.agentclientprotocol.agent.AgentInfo
import com.agentclientprotocol.client.Client
import com.agentclientprotocol.client.GlobalElicitationHandler
import com.agentclientprotocol.client.UnsupportedProtocolVersionException
import com.agentclientprotocol.protocol.Protocol
import com.agentclientprotocol.protocol.ProtocolOptions
import com.agentclientprotocol.transport.Transport
import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.acp.api.AcpAgentStartConfig
import com.intellij.air.acp.api.AcpServerProcessHandler
import com.intellij.air.acp.runtime.AcpTransportUtil
import com.intellij.air.acp.runtime.diagnostic.AcpTransportDebugBus
import com.intellij.air.shared.llm.AirLlmApiType
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.eel.provider.getEelDescriptor
import java.nio.file.Path
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * Turns a start config into a ready client, using launcherProvider to pick a launcher for the
 * working directory's environment and reporting phase timings to lifecycleListeners.
 */
internal class AcpInitializedClientFactory(
  private val launcherProvider: AcpLauncherProvider = AcpLauncherProvider.Default,
  private val lifecycleListeners: List<AcpClientLifecycleListener> = emptyList(),
) {

  /**
   * requestTimeout sets the protocol's per-request timeout and also bounds LLM API discovery;
   * initializeTimeout bounds only the handshake and equals requestTimeout unless given.
   */
  @Suppress("LongParameterList")
  suspend fun create(
    agentId: AcpAgentId,
    startConfig: AcpAgentStartConfig,
    cwd: Path,
    processScope: CoroutineScope,
    requestTimeout: Duration,
    initializeTimeout: Duration = requestTimeout,
    logOwner: String,
    sessionUpdateGate: AcpSessionUpdateGate? = null,
  ): AcpInitializedClient {
    // Each phase opens its measurement before its work starts, and every exit path of the
    // following try finishes it exactly once.
    val processMeasurement = startClientBuildPhaseMeasurement(agentId, AcpClientBuildPhase.PROCESS, lifecycleListeners)
    val processHandler = try {
      launcherProvider.launcher(cwd.getEelDescriptor()).startProcess(
        agentName = AGENT_NAME,
        config = startConfig,
        cwd = cwd,
        scope = processScope,
      ).also {
        processMeasurement.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.SUCCESS))
      }
    }
    catch (error: CancellationException) {
      // Cancellation is reported as CANCELLED and rethrown unwrapped, so the caller's cancellation
      // still propagates normally.
      processMeasurement.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.CANCELLED))
      throw error
    }
    catch (error: Throwable) {
      processMeasurement.finish(
        AcpClientLifecycleOutcome(
          result = AcpClientLifecycleResult.FAILURE,
          failure = AcpClientLifecycleFailure.PROCESS_START_FAILED,
        ),
      )
      // Launch failures are not retried; the cause is kept inside the PROCESS_START failure.
      throw AcpClientFailureException(AcpClientFailure.PROCESS_START, error)
    }

    // A failed pid lookup gives null instead of aborting, so procId is still built from the agent
    // id alone.
    val processId = runCatching { processHandler.eelProcess.pid.value }.getOrNull()
    val procId = acpTransportProcessId(agentId.fullId, processId)
    val transportDebugBus = AcpTransportDebugBus.getInstance()
    // Clears the debug-bus entry when the process ends, even if the transport never reports a
    // close.
    processHandler.termination.invokeOnCompletion { transportDebugBus.forget(procId) }

    // From here a live process exists, so the outer catch must tear it down on any failure.
    try {
      val connectMeasurement = startClientBuildPhaseMeasurement(agentId, AcpClientBuildPhase.CONNECT, lifecycleListeners)
      // Completed by the transport's close callback; initialize uses it to stop waiting on a dead
      // agent, and the result keeps it for later use.
      val transportClosed = CompletableDeferred<Unit>()
      // Starts empty and is shared by the elicitation handler given to Client and the returned
      // AcpInitializedClient.
      val globalElicitationSlot = AtomicReference<GlobalElicitationHandler?>(null)
      val authStatus = AcpAuthStatusTracker("$logOwner: agent=${agentId.fullId}")
      val client = try {
        // Transport layers, innermost first: the stdio stream of the process, then the
        // compatibility wrapper, then the session-update gate only when one was supplied.
        val transport: Transport = AcpPlanProtocolCompatibilityTransport(
          AcpTransportUtil.createEelStdioTransport(processScope, processHandler.eelProcess, procId)
        ).let { compatibilityTransport ->
          if (sessionUpdateGate == null) {
            compatibilityTransport
          } else {
            AcpSessionUpdateGateTransport(compatibilityTransport, sessionUpdateGate, logOwner)
          }
        }
        // Both callbacks are registered before the protocol starts; a second close only re-forgets
        // procId, since completing an already completed deferred does nothing.
        transport.onClose {
          transportDebugBus.forget(procId)
          transportClosed.complete(Unit)
        }
        transport.onError { error ->
          LOG.warn("$logOwner: ACP transport error for agent=${agentId.fullId} procId=$procId", error)
        }
        val protocol = Protocol(
          scope = processScope,
          transport = transport,
          options = ProtocolOptions(requestTimeout),
        )
        // The auth tracker hooks into the protocol before start, so it is in place before any
        // message flows.
        authStatus.registerOn(protocol)
        protocol.start()
        Client(
          protocol = protocol,
          elicitationHandler = globalElicitationHandler(globalElicitationSlot, this, logOwner, agentId),
        ).also {
          connectMeasurement.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.SUCCESS))
        }
      }
      catch (error: CancellationException) {
        connectMeasurement.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.CANCELLED))
        throw error
      }
      catch (error: Throwable) {
        connectMeasurement.finish(
          AcpClientLifecycleOutcome(
            result = AcpClientLifecycleResult.FAILURE,
            failure = AcpClientLifecycleFailure.CONNECT_FAILED,
          ),
        )
        throw AcpClientFailureException(AcpClientFailure.CONNECT, error)
      }

      val initializeMeasurement = startClientBuildPhaseMeasurement(agentId, AcpClientBuildPhase.INITIALIZE, lifecycleListeners)
      val agentInfo = try {
        // The timeout covers the whole handshake, including the early exit on transport close.
        withTimeout(initializeTimeout) {
          initializeUntilTransportCloses(agentId, client, processHandler, transportClosed)
        }.also {
          // The version check runs before success is recorded, so if it rejects the version the
          // measurement is finished by a catch below instead.
          checkProtocolVersion(agentId, it.protocolVersion)
          initializeMeasurement.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.SUCCESS))
        }
      }
      catch (error: TimeoutCancellationException) {
        // This catch must stay before the CancellationException one, because
        // TimeoutCancellationException is a subclass and would otherwise be reported as CANCELLED.
        initializeMeasurement.finish(
          AcpClientLifecycleOutcome(
            result = AcpClientLifecycleResult.TIMEOUT,
            failure = AcpClientLifecycleFailure.INITIALIZE_FAILED,
          ),
        )
        throw error
      }
      catch (error: CancellationException) {
        initializeMeasurement.finish(AcpClientLifecycleOutcome(AcpClientLifecycleResult.CANCELLED))
        throw error
      }
      catch (error: AcpProtocolVersionMismatchException) {
        // A version mismatch is rethrown as is, not wrapped in AcpClientFailureException, so
        // callers can tell it apart.
        LOG.warn("$logOwner: ${error.message}")
        initializeMeasurement.finish(
          AcpClientLifecycleOutcome(
            result = AcpClientLifecycleResult.FAILURE,
            failure = AcpClientLifecycleFailure.INITIALIZE_FAILED,
          ),
        )
        throw error
      }
      catch (error: UnsupportedProtocolVersionException) {
        // The library's version error becomes the same mismatch type, keeping the offered version
        // for the message.
        val wrapped = AcpProtocolVersionMismatchException(agentId, error.offeredVersion)
        LOG.warn("$logOwner: ${wrapped.message}")
        initializeMeasurement.finish(
          AcpClientLifecycleOutcome(
            result = AcpClientLifecycleResult.FAILURE,
            failure = AcpClientLifecycleFailure.INITIALIZE_FAILED,
          ),
        )
        throw wrapped
      }
      catch (error: Throwable) {
        initializeMeasurement.finish(
          AcpClientLifecycleOutcome(
            result = AcpClientLifecycleResult.FAILURE,
            failure = AcpClientLifecycleFailure.INITIALIZE_FAILED,
          ),
        )
        throw AcpClientFailureException(AcpClientFailure.INITIALIZE, error)
      }

      // Both debug lines are guarded so the capability strings are only built when debug logging
      // is on.
      if (LOG.isDebugEnabled) {
        LOG.debug("$logOwner: client initialized for agent=${agentId.fullId}: " +
                  "loadSession=${agentInfo.capabilities.loadSession}, " +
                  "resume=${agentInfo.capabilities.sessionCapabilities.resume != null}, " +
                  "configurableProviders=${agentInfo.capabilities.providers != null}, " +
                  "authMethods=${agentInfo.authMethods.map { it.id }}")
      }
      if (LOG.isDebugEnabled) {
        LOG.debug("$logOwner: agent=${agentId.fullId} advertises authStatus: ${agentInfo.capabilities.acpAuthStatusAdvertised()}")
      }

      // Discovery never fails creation: any timeout or exception in it yields an empty set.
      val supportedLlmApiTypes = discoverSupportedLlmApiTypes(
        client = client,
        agentInfo = agentInfo,
        agentId = agentId,
        requestTimeout = requestTimeout,
        logOwner = logOwner,
      )

      return AcpInitializedClient(
        processHandler = processHandler,
        client = client,
        agentInfo = agentInfo,
        supportedLlmApiTypes = supportedLlmApiTypes,
        procId = procId,
        transportClosed = transportClosed,
        globalElicitationSlot = globalElicitationSlot,
        authStatus = authStatus,
      )
    }
    catch (error: Throwable) {
      // Cleanup for any throwable after launch, cancellation included, before the error reaches
      // the caller.
      transportDebugBus.forget(procId)
      // NonCancellable lets the shutdown finish even when create is failing because its own
      // coroutine was cancelled.
      withContext(NonCancellable) {
        shutdownAfterInitFailure(processHandler)
      }
      throw error
    }
  }

  /**
   * Returns an empty set without a request when the agent advertises no providers. Timeouts and
   * other exceptions are logged and also give an empty set, while outside cancellation is
   * rethrown.
   */
  private suspend fun discoverSupportedLlmApiTypes(
    client: Client,
    agentInfo: AgentInfo,
    agentId: AcpAgentId,
    requestTimeout: Duration,
    logOwner: String,
  ): Set<AirLlmApiType> {
    if (agentInfo.capabilities.providers == null) return emptySet()
    return try {
      withTimeout(requestTimeout) {
        client.queryLlmApiTypes()
      }
    }
    catch (error: TimeoutCancellationException) {
      // Checked before CancellationException, so only a timeout from this call is absorbed as an
      // empty result.
      LOG.warn("$logOwner: failed to list LLM provider capabilities for agent=${agentId.fullId}", error)
      emptySet()
    }
    catch (error: CancellationException) {
      throw error
    }
    catch (error: Exception) {
      LOG.warn("$logOwner: failed to list LLM provider capabilities for agent=${agentId.fullId}", error)
      emptySet()
    }
  }

  /**
   * Closes the protocol on any handshake failure, timeout and cancellation included, so a
   * half-started connection is not left open.
   */
  private suspend fun initializeUntilTransportCloses(
    agentId: AcpAgentId,
    client: Client,
    processHandler: AcpServerProcessHandler,
    transportClosed: Deferred<Unit>,
  ): AgentInfo {
    return try {
      // coroutineScope makes sure any coroutines started while waiting are finished or cancelled
      // before this returns or throws.
      coroutineScope {
        awaitInitializeOrTransportClose(client, agentId, processHandler, transportClosed)
      }
    }
    catch (error: Throwable) {
      // runCatching keeps a failing close from hiding the original error, which is rethrown next.
      runCatching { client.protocol.close() }
        .onFailure { LOG.warn("Failed to close ACP protocol after initialize failure", it) }
      throw error
    }
  }

  private companion object {
    private val LOG = Logger.getInstance(AcpInitializedClientFactory::class.java)

    /**
     * Passed to the launcher as the agent name of every process this factory starts.
     */
    private const val AGENT_NAME = "air-acp"

    private val PROCESS_EXIT_AFTER_EOF_TIMEOUT = 2.seconds
    private val INITIALIZE_OUTCOME_AFTER_EOF_TIMEOUT = 1.seconds
    private val INIT_FAILURE_SHUTDOWN_TIMEOUT = 3.seconds
  }
}
