package com.intellij.junie.rpc.ide.rpc

import com.intellij.air.shared.airIde.AirIdeConnectionManager
import com.intellij.air.shared.airIde.AirIdeRpcException
import com.intellij.air.shared.localPeer.LocalPeerSocket
import com.intellij.junie.rpc.ide.core.ModelRegistryProvider
import com.intellij.junie.rpc.ide.core.llm.ModelRegistry
import com.intellij.junie.rpc.ide.core.rpc.JunieRpcServiceProvider
import com.intellij.junie.rpc.ide.rpc.http.RpcAuthConfig
import com.intellij.junie.rpc.ide.rpc.http.RpcHttpServer
import com.intellij.junie.rpc.ide.rpc.http.RpcHttpServerConfig
import com.intellij.junie.rpc.ide.rpc.pairing.PairLegacyProtocol
import com.intellij.junie.rpc.ide.rpc.pairing.PairingController
import com.intellij.junie.rpc.ide.rpc.pairing.SessionTokenKind
import com.intellij.junie.rpc.ide.rpc.pairing.SessionTokenStore
import com.intellij.junie.rpc.ide.rpc.pairing.allocatePairSocketPath
import com.intellij.junie.rpc.ide.rpc.pairing.juniePairConsent
import com.intellij.junie.rpc.ide.rpc.pairing.pairSocketServer
import com.intellij.junie.rpc.ide.server.rpc.android.JunieAndroidService
import com.intellij.junie.rpc.ide.server.rpc.build.JunieBuildService
import com.intellij.junie.rpc.ide.server.rpc.chronicles.JunieChroniclesService
import com.intellij.junie.rpc.ide.server.rpc.clioncmakereload.JunieClionCmakeReloadService
import com.intellij.junie.rpc.ide.server.rpc.clionrunbash.JunieClionRunBashService
import com.intellij.junie.rpc.ide.server.rpc.common.JsonRpcError
import com.intellij.junie.rpc.ide.server.rpc.common.JsonRpcRequest
import com.intellij.junie.rpc.ide.server.rpc.common.JsonRpcResponse
import com.intellij.junie.rpc.ide.server.rpc.common.RpcRouter
import com.intellij.junie.rpc.ide.server.rpc.ios.JunieIosService
import com.intellij.junie.rpc.ide.server.rpc.rider.JunieRiderService
import com.intellij.junie.rpc.ide.server.rpc.testing.JunieTestingService
import com.intellij.junie.rpc.ide.server.rpc.utils.Result
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.ProjectManager
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Application-level service that manages the HTTP JSON-RPC server and the pair socket.
 * The HTTP server is stopped once no projects remain registered.
 */
@Service(Service.Level.APP)
class JunieRpcServer(private val cs: CoroutineScope) : Disposable {
  private val tokenStore = SessionTokenStore()
  private val pairingController = PairingController(tokenStore, juniePairConsent(JunieRpcFusCollector))
  /**
   * Core services are created on the first router creation, not when the service is constructed.
   */
  private val coreServices by lazy { JunieRpcCoreServices() }
  private val serverLock = Any()
  private val pairLegacyProtocol = PairLegacyProtocol()

  // Base URL of the HTTP JSON-RPC server, or null when it is not running.
  fun rpcBaseUrl(): String? = resolvedPort?.let { port -> httpHost?.let { host -> junieRpcBaseUrl(host, port) } }

  // Revokes a session token so it can no longer authenticate.
  fun revokeSessionToken(token: String) {
    tokenStore.revoke(token)
  }

  init {
    LOG.info("Junie RPC server initialized (application-level)")
  }

  // Primary project ID = first registered project (used as default for findProject)
  @Volatile
  private var primaryProjectId: String = ""

  // Tracks which projects have registered RPC services.
  // The server must remain running as long as ANY project has registered.
  private val registeredProjectIds: MutableSet<String> = ConcurrentHashMap.newKeySet()

  @Volatile
  private var httpServer: RpcHttpServer? = null

  // Bound pair socket; stopped together with the HTTP server.
  @Volatile
  private var pairSocketServer: LocalPeerSocket? = null

  // Host the HTTP server is bound to (resolved loopback address); null while not running.
  @Volatile
  private var httpHost: String? = null
  /**
   * Each access queries the provider again, so these are never cached.
   */
  private val testingServiceOrNull: JunieTestingService?
    get() = JunieRpcServiceProvider.findByType<JunieTestingService>()
  private val buildServiceOrNull: JunieBuildService?
    get() = JunieRpcServiceProvider.findByType<JunieBuildService>()
  private val chroniclesServiceOrNull: JunieChroniclesService?
    get() = JunieRpcServiceProvider.findByType<JunieChroniclesService>()
  private val androidServiceOrNull: JunieAndroidService?
    get() = JunieRpcServiceProvider.findByType<JunieAndroidService>()
  private val clionRunBashServiceOrNull: JunieClionRunBashService?
    get() = JunieRpcServiceProvider.findByType<JunieClionRunBashService>()
  private val clionCmakeReloadServiceOrNull: JunieClionCmakeReloadService?
    get() = JunieRpcServiceProvider.findByType<JunieClionCmakeReloadService>()
  private val iosServiceOrNull: JunieIosService?
    get() = JunieRpcServiceProvider.findByType<JunieIosService>()
  private val riderServiceOrNull: JunieRiderService?
    get() = JunieRpcServiceProvider.findByType<JunieRiderService>()

  /**
   * Creates a fresh RPC router with current service instances.
   * Called per-request to always use up-to-date provider services.
   */
  internal fun createRouter(): RpcRouter = RpcRouter(
    findProject = { primaryProjectId },
    searchService = coreServices.search,
    gotoService = coreServices.goto,
    navigationService = coreServices.navigation,
    editService = coreServices.edit,
    editorStateService = coreServices.editorState,
    structureService = coreServices.structure,
    syntaxService = coreServices.syntax,
    testingService = testingServiceOrNull,
    refactoringService = coreServices.refactoring,
    vcsService = coreServices.vcs,
    buildService = buildServiceOrNull,
    chroniclesService = chroniclesServiceOrNull,
    androidService = androidServiceOrNull,
    iosService = iosServiceOrNull,
    clionRunBashService = clionRunBashServiceOrNull,
    clionCmakeReloadService = clionCmakeReloadServiceOrNull,
    riderService = riderServiceOrNull,
    systemService = coreServices.system,
    mcpService = coreServices.mcp,
    ideSyncService = coreServices.ideSync,
  )

  /**
   * Returns the port the HTTP server is listening on, or null if not running.
   */
  val resolvedPort: Int?
    get() = httpServer?.resolvedPort

  /** Absolute path of the bound pair socket file, or null while it is not running. */
  val pairSocketPath: String?
    get() = pairSocketServer?.socketPath?.toString()

  /**
   * Returns an active HTTP server, starting one on demand when needed.
   * Returns the server even if already running (idempotent).
   */
  fun getOrStartHttpServer(port: Int = 0, projectId: String = ""): RpcHttpServer {
    // Start and stop share serverLock, so a start cannot interleave with a stop.
    synchronized(serverLock) {
      // An already running server is returned as is, so a later call's port and projectId are
      // ignored.
      httpServer?.let { return it }

      // Set primary project if not already set (first registered project)
      if (primaryProjectId.isEmpty() && projectId.isNotEmpty()) {
        primaryProjectId = projectId
      }

      // The server binds to the loopback address only.
      val host = InetAddress.getLoopbackAddress().hostAddress
      // The host is recorded before the start attempt. rpcBaseUrl still reports null until
      // httpServer is also set, since it needs both a host and a port.
      httpHost = host
      LOG.info("Starting HTTP server on $host:$port")
      val config = RpcHttpServerConfig(
        port = port,
        host = host,
        authConfig = RpcAuthConfig.withTokenKind(tokenStore::kindOf, ::revokeSessionToken),
        fusCollector = JunieRpcFusCollector,
      )
      // Starts the HTTP server together with the pair socket and records the outcome.
      val server = startHttpRecordingResult(
        startServer = {
          RpcHttpServer.start(config, ::createRouter, cs)
        },
        startPairSocket = ::startPairSocketLocked,
        recorder = JunieRpcFusCollector::recordHttpServerStart,
      )
      // The server is stored only after startHttpRecordingResult returns. If the HTTP server or
      // the pair socket fails to start, httpServer stays null and the next call tries again.
      httpServer = server
      LOG.info("HTTP server started on port ${server.resolvedPort}")
      return server
    }
  }

  /** Issues a new spawn session token. */
  fun issueSessionToken(): String = tokenStore.issue(SessionTokenKind.SPAWN)

  /** Whether [token] is a valid session token. */
  fun isValidSessionToken(token: String): Boolean = tokenStore.isValid(token)

  /**
   * Revokes the session tokens a pairing issued and clears the cached session grants,
   * so the next pairing has to be granted again.
   */
  fun revokeCliPairing() {
    // Only tokens of kind PAIRING are revoked. Spawn tokens stay valid.
    tokenStore.revoke(SessionTokenKind.PAIRING)
    pairingController.clearSessionGrants()
  }

  // Binds the pair socket; throws IOException when the air-ide connection is missing
  // or refuses the socket.
  internal fun startPairSocketLocked() {
    val air = AirIdeConnectionManager.getInstance().connection()
      ?: throw IOException("The air-ide library or its connection is missing, so the pair socket stays off")
    try {
      val socketPath = allocatePairSocketPath(air)
      val socket = pairSocketServer(
        socketPath = socketPath,
        controller = pairingController,
        coroutineScope = cs,
        air = air,
        legacyProtocol = pairLegacyProtocol,
      )
      // Clean up if the listener fails to start.
      try {
        // If the listener fails to start, it is stopped and the original error is rethrown.
        // Because the field below is only assigned after a successful start, stopHttpServer never
        // sees a half-started socket.
        socket.start()
      } catch (startError: Exception) {
        socket.stop()
        throw startError
      }
      pairSocketServer = socket
    } catch (ownError: AirIdeRpcException) {
      throw IOException("The air-ide connection refused the pair socket, so it stays off: ${ownError.message}", ownError)
    }
  }

  /**
   * Stops the HTTP server if running.
   */
  fun stopHttpServer() {
    synchronized(serverLock) {
      // Each field is cleared after stopping, so pairSocketPath and resolvedPort report null once
      // this returns.
      pairSocketServer?.let {
        LOG.info("Stopping pair socket")
        it.stop()
        pairSocketServer = null
      }
      httpServer?.let {
        LOG.info("Stopping HTTP server")
        it.stop()
        httpServer = null
      }
      // Drop all session tokens and the cached grants.
      tokenStore.revokeAll()
      pairingController.clearSessionGrants()
    }
  }

  // Marks that this project registered RPC services
  fun markProjectRegistered(projectId: String) {
    registeredProjectIds.add(projectId)
    // The first registered project stays primary even after it unregisters, as long as other
    // projects remain. It is only reset when the set becomes empty.
    if (primaryProjectId.isEmpty()) primaryProjectId = projectId
  }

  // Marks that this project unregistered
  fun markProjectUnregistered(projectId: String) {
    registeredProjectIds.remove(projectId)
    stopServerIfNoProjectsRegistered()
  }

  // Stops the HTTP server only when no projects remain registered
  fun stopServerIfNoProjectsRegistered() {
    if (registeredProjectIds.isEmpty()) {
      LOG.info("No registered projects left, stopping Junie RPC server")
      // Clearing the primary lets the next registered project become primary after a restart.
      primaryProjectId = ""
      stopHttpServer()
    }
  }

  /**
   * Launches a coroutine in the service scope.
   */
  fun launch(block: suspend CoroutineScope.() -> Unit): Job {
    // Coroutines launched here are cancelled when the service is disposed.
    return cs.launch(block = block)
  }

  /**
   * Returns the models available for the first open, non-disposed project.
   * Falls back to [ModelRegistry.EverythingAvailable] if no project is open or the lookup fails.
   */
  suspend fun getAvailableModels(): ModelRegistry {
    // Disposed projects are skipped. With no usable project, every model is reported as available.
    val project = ProjectManager.getInstance()
      .openProjects
      .firstOrNull { !it.isDisposed }
      ?: return ModelRegistry.EverythingAvailable

    return try {
      ModelRegistryProvider.getModels(project)
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      // A failing lookup is logged and never fails the caller.
      LOG.warn("Failed to get available models for project ${project.name}", e)
      ModelRegistry.EverythingAvailable
    }
  }

  /**
   * Dispatches a single JSON-RPC request and returns a response.
   */
  suspend fun dispatch(request: JsonRpcRequest): JsonRpcResponse {
    return try {
      // A new router per request picks up provider services present at dispatch time. Optional
      // services that are not provided are passed as null.
      val router = createRouter()
      val result = router.dispatch(request.method, request.params)
      when (result) {
        is Result.Ok -> {
          JsonRpcResponse(result = result.value, id = request.id)
        }

        is Result.Err -> {
          JsonRpcResponse(
            error = JsonRpcError(
              code = result.error.toJsonRpcCode(),
              message = result.error.message,
            ),
            id = request.id,
          )
        }
      }
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      // -32603 is the JSON-RPC internal error code. "Internal error" is used when the exception
      // has no message.
      LOG.error("Error executing ${request.method}", e)
      JsonRpcResponse(
        error = JsonRpcError(code = -32603, message = e.message ?: "Internal error"),
        id = request.id,
      )
    }
  }

  override fun dispose() {
    // Registrations are cleared and the servers stopped before the scope is cancelled, so the
    // servers are stopped while cs is still active.
    registeredProjectIds.clear()
    stopHttpServer()
    cs.cancel()
  }
}
