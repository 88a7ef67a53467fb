/*
 * App-level service that starts the ACP runtime through a catalog channel and exposes the registry
 * view, its status and the refresh generation as state flows mapped from the channel state.
 * Construction wires background work into the given scope: a refresh reaction, a runtime-started
 * callback, recording of every registry view into declared catalog memory, and, when an
 * installation-state getter is given, syncing installed agents whenever a different catalog
 * appears. Refreshes wait for the runtime, send a JSON request with the trigger and cache flag,
 * and turn the reply or RPC failure into a refresh result.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.acp.api.AcpAgentId
import com.intellij.air.shared.airIde.AirIdeRpcException
import com.intellij.air.shared.core.mapState
import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.diagnostic.logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.jetbrains.annotations.TestOnly

@Service(Service.Level.APP)
class AcpRegistryManager private constructor(
  cs: CoroutineScope,
  private val channel: AcpCatalogChannel,
  declaredCatalogMemory: () -> AcpDeclaredCatalogMemory,
  runtimeStarted: () -> Unit,
  lifecycleListeners: () -> List<AcpRegistryLifecycleListener>,
  /**
   * The getter of the [AcpAgentInstallationState] service that the registry sync writes to.
   * It is resolved only when the registry status holds a catalog, not when the manager starts running.
   */
  installationState: (suspend () -> AcpAgentInstallationState)?,
) : AcpRegistryStateService {
  /**
   * The registry view rendered with the current catalog.
   */
  override val registryViewFlow: StateFlow<AcpRegistryView> = channel.state.mapState { it.registryView }

  /**
   * The registry status field of [registryViewFlow].
   */
  val registryStatusFlow: StateFlow<AcpRegistryStatus> = registryViewFlow.mapState { it.status }

  /**
   * The refresh generation from [AcpCatalogChannel.state].
   */
  val refreshGenerationFlow: StateFlow<Long> = channel.state.mapState { it.registryRefresh.generation }

  init {
    // Only logs an error; construction still goes on and starts the runtime.
    if (isOnEdtOrInReadAction()) {
      LOG.error("The ACP registry manager starts the ACP runtime, so it must not be created on the EDT or with read access")
    }
    // UNDISPATCHED runs the reaction on the constructing thread up to its first suspension, so it
    // is already running before channel.startRuntime below.
    cs.launch(start = CoroutineStart.UNDISPATCHED) {
      AcpRegistryRefreshReaction(channel) { trigger ->
        startRegistryRefreshMeasurement(trigger, lifecycleListeners())
      }.run()
    }
    channel.startRuntime()
    // The callback runs in the scope after startRuntime has been called, not inline in the
    // constructor.
    cs.launch {
      runtimeStarted()
    }
    cs.launch {
      registryViewFlow.collect { view ->
        declaredCatalogMemory().recordRegistryView(view)
      }
    }
    // The test constructor passes null by default, which skips agent syncing entirely.
    if (installationState != null) {
      // Syncs the installed agents each time a different catalog appears.
      cs.launch {
        // Because only distinct catalogs pass, a status change that keeps an equal catalog does
        // not resync, while catalog A, then no catalog, then A again syncs A twice, since null
        // sits between them.
        registryStatusFlow
          .map { getCatalogOrNull(it) }
          .distinctUntilChanged()
          .collect { catalog ->
            if (catalog != null) {
              // The installation-state getter is first called here, once a catalog exists.
              syncInstalledFromRegistry(catalog, installationState())
            }
          }
      }
    }
  }

  /**
   * Throws when the catalog channel service cannot be found; the message names the class loader
   * and current client to aid diagnosis.
   */
  @Suppress("unused") // Used reflectively as a service constructor.
  constructor(cs: CoroutineScope) : this(
    cs,
    ApplicationManager.getApplication().getService(AcpCatalogChannel::class.java)
    ?: throw RuntimeException("Cannot find service ${AcpCatalogChannel::class.java.name} (classloader=${AcpCatalogChannel::class.java.classLoader}, client=${ClientId.currentOrNull})"),
    { AcpDeclaredCatalogMemory.getInstance() },
    {},
    { AcpRegistryLifecycleListener.EP_NAME.extensionList },
    { serviceAsync<AcpAgentInstallationState>() }
  )

  /**
   * Wraps the given catalog memory in a lambda so both constructors share the primary one.
   */
  @TestOnly
  constructor(
    cs: CoroutineScope,
    channel: AcpCatalogChannel,
    declaredCatalogMemory: AcpDeclaredCatalogMemory,
    runtimeStarted: () -> Unit = {},
    lifecycleListeners: () -> List<AcpRegistryLifecycleListener> = { emptyList() },
    installationState: (suspend () -> AcpAgentInstallationState)? = null,
  ) : this(cs, channel, { declaredCatalogMemory }, runtimeStarted, lifecycleListeners, installationState)

  /**
   * Reads the current status without waiting, so this returns null until a catalog is present.
   */
  fun findAgent(agentId: AcpAgentId): ExternalAgent? =
    getCatalogOrNull(registryStatusFlow.value)?.findAgent(agentId)

  suspend fun refreshRegistry(trigger: AcpRegistryRefreshTrigger = AcpRegistryRefreshTrigger.FORCED): AcpRegistryRefreshResult =
    refresh(trigger, clearCache = false)

  /**
   * Same path as refreshRegistry with a forced trigger, but asks the runtime to drop its cached
   * registry first.
   */
  suspend fun clearCachedRegistryAndRefresh(): AcpRegistryRefreshResult =
    refresh(AcpRegistryRefreshTrigger.FORCED, clearCache = true)

  private suspend fun refresh(trigger: AcpRegistryRefreshTrigger, clearCache: Boolean): AcpRegistryRefreshResult {
    // If the runtime never starts, no request is sent and the refresh fails with OTHER.
    if (!channel.awaitRuntimeStart()) {
      LOG.warn("The ACP registry refresh ($trigger) has no runtime of the catalog channel")
      return AcpRegistryRefreshResult.Failed(AcpRegistryRefreshFailureReason.OTHER)
    }
    val params = buildJsonObject {
      put("trigger", trigger.toWire())
      put("clearCache", clearCache)
    }
    val result = try {
      channel.request("x-air-ide/acpRegistryRefresh", params)
    }
    catch (e: AirIdeRpcException) {
      // A "closed" channel counts as cancellation and is not logged; every other RPC error is
      // logged and reported as OTHER.
      if (e.reason == "closed") {
        return AcpRegistryRefreshResult.Cancelled
      }
      LOG.warn("The ACP registry refresh ($trigger) failed", e)
      return AcpRegistryRefreshResult.Failed(AcpRegistryRefreshFailureReason.OTHER)
    }
    // Any reply that is not a JSON object is treated as a failure.
    val resultObject = result as? JsonObject
    if (resultObject == null) {
      LOG.warn("The ACP registry refresh ($trigger) has no catalog channel")
      return AcpRegistryRefreshResult.Failed(AcpRegistryRefreshFailureReason.OTHER)
    }
    // The reply's "result" and "reason" string fields decide the final outcome.
    return refreshResult(resultObject.stringField("result"), resultObject.stringField("reason"))
  }
}

/**
 * File-level logger shared by the manager's instances.
 */
private val LOG = logger<AcpRegistryManager>()
