/*
 * Runs one application-wide JSON-RPC endpoint for the IDE. It starts and stops an HTTP server on
 * demand and builds a fresh RpcRouter for each use from two kinds of services: lazily created
 * built-in services and optional services looked up through JunieRpcServiceProvider. It also turns
 * router results into JSON-RPC responses. Start and stop are serialized on serverLock. Project
 * registration decides when the server stops: markProjectUnregistered stops it once no ids remain,
 * and the first project id recorded becomes the id every router reads.
 */
package com.intellij.junie.rpc.ide.rpc

import com.intellij.junie.rpc.ide.core.ModelRegistryProvider
import com.intellij.junie.rpc.ide.core.llm.ModelRegistry
import com.intellij.junie.rpc.ide.core.rpc.JunieRpcServiceProvider
import com.intellij.junie.rpc.ide.rpc.http.RpcAuthConfig
import com.intellij.junie.rpc.ide.rpc.http.RpcHttpServer
import com.intellij.junie.rpc.ide.rpc.http.RpcHttpServerConfig
import com.intellij.junie.rpc.ide.server.rpc.android.JunieAndroidService
import com.intellij.junie.rpc.ide.server.rpc.build.JunieBuildService
import com.intellij.junie.rpc.ide.server.rpc.chronicles.JunieChroniclesService
import com.intellij.junie.rpc.ide.server.rpc.clioncmakereload.JunieClionCmakeReloadService
import com.intellij.junie.rpc.ide.server.rpc.clionrunbash.JunieClionRunBashService
import com.intellij.junie.rpc.ide.server.rpc.common.JsonRpcError
import com.intellij.junie.rpc.ide.server.rpc.common.JsonRpcRequest
import com.intellij.junie.rpc.ide.server.rpc.common.JsonRpcResponse
import com.intellij.junie.rpc.ide.server.rpc.common.RpcRouter
import com.intellij.junie.rpc.ide.server.rpc.edit.JunieEditService
import com.intellij.junie.rpc.ide.server.rpc.editorstate.JunieEditorStateService
import com.intellij.junie.rpc.ide.server.rpc.goto_.JunieGotoService
import com.intellij.junie.rpc.ide.server.rpc.idesync.JunieIdeSyncService
import com.intellij.junie.rpc.ide.server.rpc.ios.JunieIosService
import com.intellij.junie.rpc.ide.server.rpc.mcp.JunieMcpService
import com.intellij.junie.rpc.ide.server.rpc.navigation.JunieNavigationService
import com.intellij.junie.rpc.ide.server.rpc.refactoring.JunieRefactoringService
import com.intellij.junie.rpc.ide.server.rpc.rider.JunieRiderService
import com.intellij.junie.rpc.ide.server.rpc.search.JunieSearchService
import com.intellij.junie.rpc.ide.server.rpc.structure.JunieStructureService
import com.intellij.junie.rpc.ide.server.rpc.syntax.JunieSyntaxService
import com.intellij.junie.rpc.ide.server.rpc.system.JunieSystemService
import com.intellij.junie.rpc.ide.server.rpc.testing.JunieTestingService
import com.intellij.junie.rpc.ide.server.rpc.utils.Result
import com.intellij.junie.rpc.ide.server.rpc.vcs.JunieVcsService
import com.intellij.junie.rpc.ide.server.services.JunieEditServiceImpl
import com.intellij.junie.rpc.ide.server.services.JunieEditorStateServiceImpl
import com.intellij.junie.rpc.ide.server.services.JunieGotoServiceImpl
import com.intellij.junie.rpc.ide.server.services.JunieIdeSyncServiceImpl
import com.intellij.junie.rpc.ide.server.services.JunieMcpServiceImpl
import com.intellij.junie.rpc.ide.server.services.JunieNavigationServiceImpl
import com.intellij.junie.rpc.ide.server.services.JunieRefactoringServiceImpl
import com.intellij.junie.rpc.ide.server.services.JunieSearchServiceImpl
import com.intellij.junie.rpc.ide.server.services.JunieStructureServiceImpl
import com.intellij.junie.rpc.ide.server.services.JunieSyntaxServiceImpl
import com.intellij.junie.rpc.ide.server.services.JunieSystemServiceImpl
import com.intellij.junie.rpc.ide.server.services.JunieVcsServiceImpl
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.Service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.ProjectManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

private val LOG = logger<JunieRpcServer>()

/**
 * IntelliJ application-level service that manages the Junie JSON-RPC server,
 * sharing resources across all open projects.
 *
 * The HTTP server can be started/stopped on demand via getOrStartHttpServer/stopHttpServer.
 *
 * The service:
 * - Manages the HTTP server lifecycle
 */
@Service(Service.Level.APP)
class JunieRpcServer(private val cs: CoroutineScope) : Disposable {

  // Created the first time a server starts with auth enabled, then reused by later auth-enabled
  // starts because nothing here resets it. It stays null if auth is never requested. Volatile so
  // getSessionToken sees a value written under serverLock.
  @Volatile
  private var sessionToken: String? = null

  // Returns null until an auth-enabled start has happened.
  fun getSessionToken(): String? = sessionToken

  // Service implementations are created lazily on first use.
  private val searchService: JunieSearchService by lazy {
    JunieSearchServiceImpl()
  }

  private val gotoService: JunieGotoService by lazy {
    JunieGotoServiceImpl()
  }

  private val navigationService: JunieNavigationService by lazy {
    JunieNavigationServiceImpl()
  }

  private val editService: JunieEditService by lazy {
    JunieEditServiceImpl()
  }

  private val editorStateService: JunieEditorStateService by lazy {
    JunieEditorStateServiceImpl()
  }

  private val structureService: JunieStructureService by lazy {
    JunieStructureServiceImpl()
  }

  private val syntaxService: JunieSyntaxService by lazy {
    JunieSyntaxServiceImpl()
  }

  private val vcsService: JunieVcsService by lazy {
    JunieVcsServiceImpl()
  }

  private val refactoringService: JunieRefactoringService by lazy {
    JunieRefactoringServiceImpl()
  }

  private val systemService: JunieSystemService by lazy {
    JunieSystemServiceImpl()
  }

  private val mcpService: JunieMcpService by lazy {
    JunieMcpServiceImpl()
  }

  private val ideSyncService: JunieIdeSyncService by lazy {
    JunieIdeSyncServiceImpl()
  }

  // Guards getOrStartHttpServer and stopHttpServer so two concurrent callers cannot both create a
  // server. isHttpServerRunning and getResolvedPort read the volatile httpServer without taking
  // it.
  private val serverLock = Any()
  // Non-null from a successful start until stopHttpServer clears it. It is assigned nowhere else.
  @Volatile
  private var httpServer: RpcHttpServer? = null

  // Track IDs of projects currently using this server
  private val registeredProjectIds = ConcurrentHashMap.newKeySet<String>()

  // Track which project ID to use for router operations
  @Volatile
  private var primaryProjectId: String = ""

  init {
    LOG.info("Junie RPC server initialized (application-level)")
  }

  /**
   * Gets the testing service from the first available provider, or null if none is available.
   */
  private fun getTestingServiceOrNull(): JunieTestingService? {
    // Called afresh on each createRouter, hasTestingService or getAvailableServices call, never
    // cached in a field.
    return JunieRpcServiceProvider.findByType<JunieTestingService>()
  }

  /**
   * Gets the build service from the first available provider, or null if none is available.
   */
  private fun getBuildServiceOrNull(): JunieBuildService? {
    return JunieRpcServiceProvider.findByType<JunieBuildService>()
  }

  /**
   * Gets the chronicles service from the first available provider, or null if none is available.
   */
  private fun getChroniclesServiceOrNull(): JunieChroniclesService? {
    return JunieRpcServiceProvider.findByType<JunieChroniclesService>()
  }

  // Like the lookups above, this yields null when no provider offers the service, and the router
  // receives that null.
  private fun getAndroidServiceOrNull(): JunieAndroidService? {
    return JunieRpcServiceProvider.findByType<JunieAndroidService>()
  }

  private fun getClionRunBashServiceOrNull(): JunieClionRunBashService? {
    return JunieRpcServiceProvider.findByType<JunieClionRunBashService>()
  }

  private fun getClionCmakeReloadServiceOrNull(): JunieClionCmakeReloadService? {
    return JunieRpcServiceProvider.findByType<JunieClionCmakeReloadService>()
  }

  private fun getIosServiceOrNull(): JunieIosService? {
    return JunieRpcServiceProvider.findByType<JunieIosService>()
  }

  private fun getRiderServiceOrNull(): JunieRiderService? {
    return JunieRpcServiceProvider.findByType<JunieRiderService>()
  }


  // Create router with dynamic project provider and services
  internal fun createRouter(): RpcRouter {
    // Each call builds a new router. The lazy built-in services are shared by all routers, while
    // optional services are resolved again. projectIdProvider is a lambda, so the router reads
    // primaryProjectId when it uses it and sees changes made after construction.
    return RpcRouter(
      projectIdProvider = { primaryProjectId },
      searchService = searchService,
      gotoService = gotoService,
      navigationService = navigationService,
      editService = editService,
      editorStateService = editorStateService,
      structureService = structureService,
      syntaxService = syntaxService,
      testingService = getTestingServiceOrNull(),
      refactoringService = refactoringService,
      vcsService = vcsService,
      buildService = getBuildServiceOrNull(),
      chroniclesService = getChroniclesServiceOrNull(),
      androidService = getAndroidServiceOrNull(),
      iosService = getIosServiceOrNull(),
      clionRunBashService = getClionRunBashServiceOrNull(),
      clionCmakeReloadService = getClionCmakeReloadServiceOrNull(),
      riderService = getRiderServiceOrNull(),
      systemService = systemService,
      mcpService = mcpService,
      ideSyncService = ideSyncService
    )
  }

  // Builds a throwaway router only to list its services, so the list reflects the optional
  // providers present at this moment.
  fun getAvailableServices(): List<String> = createRouter().getAvailableServices()

  // Null when no server is running.
  fun getResolvedPort(): Int? = httpServer?.getResolvedPort()

  /**
   * Gets or starts the HTTP server (port 0 selects an ephemeral port).
   * If already running, returns the existing server.
   *
   * Systems requesting the server must call stopServerIfNoProjectsRegistered to stop it.
   */
  fun getOrStartHttpServer(
    port: Int = 0,
    host: String = "127.0.0.1",
    enableAuth: Boolean = false,
    projectId: String = ""
  ): RpcHttpServer = synchronized(serverLock) {
    // A running server is returned unchanged, and this call's port, host, enableAuth and projectId
    // are ignored. For example, a first call with enableAuth=false followed by one with true still
    // leaves the server without auth.
    httpServer ?: run {
      // Set the primary project ID if not already set
      if (primaryProjectId.isEmpty() && projectId.isNotEmpty()) {
        primaryProjectId = projectId
      }
      LOG.info("Starting HTTP server on $host:$port")
      val authConfig = getOrCreateAuthConfig(enableAuth)
      val config = RpcHttpServerConfig(
        port = port,
        host = host,
        authConfig = authConfig
      )
      // The router factory is passed as a function reference, so the server can build routers
      // itself instead of holding one fixed instance.
      val server = RpcHttpServer.start(
        config = config,
        routerProvider = ::createRouter,
        scope = cs
      )
      // Assigned only after start returns. If start throws, httpServer stays null, the lock is
      // released, and the next call tries again.
      httpServer = server
      // getAvailableServices builds one more router just for this log line.
      LOG.info("HTTP server started on port ${server.getResolvedPort()}. Auth: $enableAuth, Services: ${getAvailableServices()}")
      server
    }
  }

  private fun getOrCreateAuthConfig(enableAuth: Boolean): RpcAuthConfig {
    // The token is generated only once, so a restart after stopHttpServer reuses the same token.
    if (enableAuth && sessionToken == null) {
      sessionToken = UUID.randomUUID().toString()
    }
    return if (enableAuth) {
      // The !! holds because the check above sets sessionToken whenever enableAuth is true.
      RpcAuthConfig.withToken(sessionToken!!, ::getAvailableModels)
    } else {
      // Without auth no token is set, but the models provider is still supplied.
      RpcAuthConfig(modelsProvider = ::getAvailableModels)
    }
  }

  // Re-queries the providers each time, so the answer can change as providers appear.
  fun hasTestingService(): Boolean = getTestingServiceOrNull() != null

  fun hasBuildService(): Boolean = getBuildServiceOrNull() != null

  /**
   * Stops the HTTP server if it is running. No-op if not running.
   */
  fun stopHttpServer() {
    // Taking the same lock as the start path keeps a concurrent start and stop from interleaving.
    synchronized(serverLock) {
      httpServer?.let {
        LOG.info("Stopping HTTP server")
        it.stop()
        // Clearing the field lets the next getOrStartHttpServer create a new server.
        httpServer = null
      }
    }
  }

  /**
   * Returns true if the HTTP server is currently running.
   */
  fun isHttpServerRunning(): Boolean = httpServer != null

  // Re-adding an id is a no-op in the set. The first id recorded becomes primary and stays so
  // until stopServerIfNoProjectsRegistered empties it, even if that project unregisters while
  // others remain.
  fun markProjectRegistered(projectId: String) {
    registeredProjectIds.add(projectId)
    if (primaryProjectId.isEmpty()) {
      primaryProjectId = projectId
    }
  }

  fun markProjectUnregistered(projectId: String) {
    // Removing an id that was never added leaves the set unchanged, but the emptiness check still
    // runs.
    registeredProjectIds.remove(projectId)
    stopServerIfNoProjectsRegistered()
  }

  fun stopServerIfNoProjectsRegistered() {
    // Only an empty set triggers the stop. With ids "a" and "b" registered, unregistering "a"
    // keeps the server running.
    if (registeredProjectIds.isEmpty()) {
      LOG.info("No registered projects left, stopping Junie RPC server")
      // Reset so the next project registered or passed to getOrStartHttpServer becomes primary.
      primaryProjectId = ""
      stopHttpServer()
    }
  }

  /**
   * Launches a coroutine in the plugin's coroutine scope.
   */
  fun launch(block: suspend CoroutineScope.() -> Unit): Job = cs.launch(block = block)

  suspend fun getAvailableModels(): ModelRegistry {
    // Uses the first open project that is not disposed. With no such project, all models are
    // reported as available.
    val project  = ProjectManager.getInstance().openProjects.firstOrNull { !it.isDisposed } ?: return ModelRegistry.EverythingAvailable
    return try {
      ModelRegistryProvider.getModels(project)
    } catch (e: CancellationException) {
      throw e
    } catch (e: Exception) {
      // Any other failure is logged and degrades to the everything-available registry rather than
      // failing the caller.
      LOG.warn("Failed to get available models for project ${project.name}", e)
      return ModelRegistry.EverythingAvailable
    }
  }

  suspend fun dispatch(request: JsonRpcRequest): JsonRpcResponse {
    return try {
      // A new router per request means optional services installed since the last call are picked
      // up.
      val router = createRouter()
      val result = router.dispatch(request.method, request.params)

      when (result) {
        is Result.Ok -> {
          JsonRpcResponse(
            result = result.value,
            id = request.id
          )
        }
        is Result.Err -> {
          // The router's error is mapped through toJsonRpcCode, and its message is kept, with the
          // request id echoed back.
          JsonRpcResponse(
            error = JsonRpcError(
              code = result.error.toJsonRpcCode(),
              message = result.error.message
            ),
            id = request.id
          )
        }
      }
    } catch (e: CancellationException) {
      // Cancellation is rethrown rather than reported as a JSON-RPC error, so the calling
      // coroutine stops.
      throw e
    } catch (e: Exception) {
      LOG.error("Error executing ${request.method}", e)
      // Uses the exception message when present, otherwise "Internal error".
      val errorMessage = when {
        e.message != null -> e.message!!
        else -> "Internal error"
      }
      // -32603 is the JSON-RPC 2.0 code for an internal error, used for any exception the router
      // did not turn into a Result.Err.
      JsonRpcResponse(
        error = JsonRpcError(
          code = -32603,
          message = errorMessage
        ),
        id = request.id
      )
    }
  }

  override fun dispose() {
    // Clears registrations first, then stops the server. The scope is cancelled last, which also
    // cancels coroutines started through launch or used by the server.
    registeredProjectIds.clear()
    stopHttpServer()
    cs.cancel()
  }
}
