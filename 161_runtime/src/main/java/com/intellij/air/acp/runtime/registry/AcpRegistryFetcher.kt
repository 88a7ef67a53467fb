/*
 * Keeps one ACP registry status for the registry source derived from AI governance, and refreshes
 * it in the background. activate runs a loop that follows governance changes: it switches the
 * source, seeds the status from the disk cache, then refreshes at once and again an hour after
 * each refresh ends. refreshRegistry can also be called directly; it joins a refresh already in
 * flight instead of starting a second one. A refresh loads inline JSON, a signed bundle, a plain
 * URL or a local development file, publishes Ready or Unavailable, and rewrites the cache file
 * when the content changed. Every status write is checked against fetcherState's current source,
 * so results computed for a replaced source are dropped.
 */
package com.intellij.air.acp.runtime.registry

import com.intellij.air.backend.llm.api.AirJcpWorkspaceMediatorService
import com.intellij.air.shared.core.mapState
import com.intellij.air.shared.llm.AirAiGovernanceSourceKind
import com.intellij.diagnostic.rethrowControlFlowException
import com.intellij.ide.RegionUrlMapper
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.util.io.OSAgnosticPathUtil
import com.intellij.openapi.util.registry.RegistryManager
import com.intellij.platform.eel.provider.LocalEelDescriptor
import com.intellij.util.io.HttpRequests
import java.io.ByteArrayInputStream
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.io.path.exists
import kotlin.io.path.readText
import kotlin.io.path.writeText
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.future.await
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import org.jetbrains.annotations.TestOnly
import org.jetbrains.annotations.VisibleForTesting

/**
 * Fetches and caches ACP registries from various sources.
 *
 * Registry sources are resolved from AI governance, in order:
 * 1. Inline JCP workspace registry JSON
 * 2. Centrally managed JCP registry URL
 * 3. Public registry (signed bundle first, then plain URL)
 * 4. Local development registry path (unmanaged setups only)
 *
 * The fetcher periodically refreshes the registry from the remote URL
 * and caches the result locally.
 */
class AcpRegistryFetcher(
  private val workspaceMediatorService: AirJcpWorkspaceMediatorService,
) {
  /**
   * Pairs the source with its status so each write can be matched to the source it was computed
   * for; starts InProgress from the current governance snapshot, so registry is null until a cache
   * read or a load succeeds.
   */
  private val fetcherState = MutableStateFlow(
    AcpRegistryFetcherState(
      source = workspaceMediatorService.governanceState.value.toRegistrySource(),
      status = AcpRegistryStatus.InProgress,
    )
  )
  /**
   * Exposes only the status half of fetcherState; source changes that keep the same status object
   * do not reach collectors as new statuses.
   */
  internal val fetchedRegistryStatusFlow: StateFlow<AcpRegistryStatus> = fetcherState
    .mapState { it.status }
  /**
   * Public name for the same flow.
   */
  val registryStatusFlow: StateFlow<AcpRegistryStatus> = fetchedRegistryStatusFlow
  /**
   * Set by activate's compareAndSet and cleared in its finally block, so activate can be called
   * again after the previous call ends.
   */
  private val isActive = AtomicBoolean(false)
  /**
   * Guards refreshInFlight only; at most one refresh operation is registered at a time, and later
   * callers await its deferred result.
   */
  private val refreshLock = Any()
  private var refreshInFlight: AcpRegistryRefreshOperation? = null
  /**
   * Reset to OTHER at the start of each refresh and overwritten by the loaders on failure;
   * performRegistryRefresh reads it after registryLoader returns null to pick the Failed reason.
   */
  private var lastRefreshFailureReason: AcpRegistryRefreshFailureReason = AcpRegistryRefreshFailureReason.OTHER

  /**
   * Defaults to loadRegistry; it returns null on any handled failure and records the reason in
   * lastRefreshFailureReason.
   */
  @VisibleForTesting
  internal var registryLoader: suspend (AcpRegistrySource) -> AcpExternalRegistry? = ::loadRegistry
  /**
   * Defaults to saveToCache; a false result turns an otherwise successful refresh into
   * Failed(SAVE_FAILED).
   */
  @VisibleForTesting
  internal var cacheWriter: suspend (AcpExternalRegistry) -> Boolean = ::saveToCache
  /**
   * Called once per performRegistryRefresh; the returned measurement is finished with the result.
   */
  @VisibleForTesting
  internal var measurementStarter: (AcpRegistryRefreshTrigger) -> AcpRegistryRefreshMeasurement =
    AcpRegistryTelemetry::startRefresh

  /**
   * Every parse and encode in this class goes through this lenient instance.
   */
  private val json: Json
    get() = AcpJson.lenient

  /**
   * Gets the current registry if available (null if fetch failed and no cache).
   */
  val registry: AcpExternalRegistry?
    get() = fetcherState.value.status.registryOrNull

  /**
   * Activates the registry fetcher lifecycle in an injected coroutine scope.
   */
  suspend fun activate(): Nothing = coroutineScope {
    // A second concurrent activate throws IllegalStateException here, before any loop starts.
    check(isActive.compareAndSet(false, true)) { "ACP registry fetcher is already active" }
    // The loop is a child of coroutineScope, so cancelling activate also cancels the loop and any
    // refresh it is running.
    launch {
      runRefreshLoop()
    }

    try {
      // Suspends until the caller's scope is cancelled; the function never returns normally, which
      // is why its type is Nothing.
      awaitCancellation()
    }
    finally {
      // Marks the current source Unavailable before clearing isActive, so readers of registry get
      // null once the fetcher stops.
      handleDeactivatedState()
      isActive.set(false)
    }
  }

  private suspend fun runRefreshLoop() {
    logger.info("Starting ACP registry fetcher")

    // The first source emitted is reported as a STARTUP refresh; every later source change is
    // reported as MANAGEMENT.
    var isInitialRefresh = true
    // distinctUntilChanged restarts the block only on a real source change; collectLatest then
    // cancels the previous block, including its endless loop and any refresh it is running.
    workspaceMediatorService.governanceState
      .map { it.toRegistrySource() }
      .distinctUntilChanged()
      .collectLatest { source ->
        setSource(source)

        val refreshTrigger = if (isInitialRefresh) {
          AcpRegistryRefreshTrigger.STARTUP
        }
        else {
          AcpRegistryRefreshTrigger.MANAGEMENT
        }
        isInitialRefresh = false

        // Seeds Ready status from disk before the network refresh, for sources that allow the
        // cache.
        if (source.canUseCache) {
          loadFromCache(source)
        }

        refreshRegistry(refreshTrigger, source)

        // This loop never ends by itself. The delay is measured from the end of each refresh: a
        // refresh that starts at 10:00 and takes 30 seconds leads to the next one at about
        // 11:00:30.
        while (true) {
          delay(REFRESH_INTERVAL_MS.milliseconds)
          logger.info("Scheduled registry refresh triggered")
          refreshRegistry(AcpRegistryRefreshTrigger.SCHEDULED, source)
        }
      }
  }

  private fun setSource(source: AcpRegistrySource) {
    // If the source is unchanged, the state and its status are kept as they are; otherwise the
    // status resets to InProgress so the old source's registry is never shown for the new one.
    fetcherState.update { currentState ->
      if (currentState.source == source) {
        currentState
      }
      else {
        AcpRegistryFetcherState(source = source, status = AcpRegistryStatus.InProgress)
      }
    }
  }

  private fun handleDeactivatedState() {
    logger.info("ACP registry fetcher deactivated")
    val source = fetcherState.value.source
    updateStatus(source, AcpRegistryStatus.Unavailable)
  }

  /**
   * Writes the status only if source still equals the current source. The flag is assigned inside
   * the update lambda, so if the lambda runs more than once, the return value reflects its last
   * run.
   */
  private fun updateStatus(source: AcpRegistrySource, status: AcpRegistryStatus): Boolean {
    var isCurrentSource = false
    fetcherState.update { currentState ->
      if (currentState.source != source) {
        isCurrentSource = false
        currentState
      }
      else {
        isCurrentSource = true
        currentState.copy(status = status)
      }
    }
    return isCurrentSource
  }

  /**
   * Reads the governance snapshot now and may reset the status to InProgress through setSource
   * before refreshing; the default trigger is FORCED.
   */
  suspend fun refreshRegistry(
    trigger: AcpRegistryRefreshTrigger = AcpRegistryRefreshTrigger.FORCED,
  ): AcpRegistryRefreshResult {
    val source = workspaceMediatorService.governanceState.value.toRegistrySource()
    setSource(source)
    return refreshRegistry(trigger, source)
  }

  private suspend fun refreshRegistry(
    trigger: AcpRegistryRefreshTrigger,
    source: AcpRegistrySource,
  ): AcpRegistryRefreshResult {
    // Under the lock, either joins the registered operation (shouldExecute false) or registers a
    // new one for this source (shouldExecute true).
    val (operation, shouldExecute) = synchronized(refreshLock) {
      val current = refreshInFlight
      if (current != null) return@synchronized current to false
      val created = AcpRegistryRefreshOperation(source = source, result = CompletableDeferred())
      refreshInFlight = created
      created to true
    }
    // Can only be true when joining. The call waits for the other source's refresh to finish, then
    // retries, and the retry usually registers a fresh operation. If that refresh failed, its
    // exception is thrown here instead.
    if (operation.source != source) {
      operation.result.await()
      return refreshRegistry(trigger, source)
    }
    // A joiner receives exactly the result the running refresh produced, including Cancelled.
    if (!shouldExecute) {
      logger.debug("Joining registry fetch already in progress")
      return operation.result.await()
    }
    try {
      val result = performRegistryRefresh(trigger, source)
      operation.result.complete(result)
      return result
    }
    catch (e: CancellationException) {
      operation.result.complete(AcpRegistryRefreshResult.Cancelled(registry))
      throw e
    }
    catch (t: Throwable) {
      // Other failures are passed to every joiner through await.
      operation.result.completeExceptionally(t)
      throw t
    }
    finally {
      // The identity check clears only this call's own operation, never one registered later.
      synchronized(refreshLock) {
        if (refreshInFlight === operation) {
          refreshInFlight = null
        }
      }
    }
  }

  private suspend fun performRegistryRefresh(
    trigger: AcpRegistryRefreshTrigger,
    source: AcpRegistrySource,
  ): AcpRegistryRefreshResult {
    // Every return path and the cancellation path finish this measurement with the result being
    // reported.
    val measurement = measurementStarter(trigger)
    try {
      // The registry already published for this source, or null if the state now belongs to
      // another source; it is used both for change detection and as a fallback.
      val currentCachedRegistry = fetcherState.value.takeIf { it.source == source }?.status?.registryOrNull
      lastRefreshFailureReason = AcpRegistryRefreshFailureReason.OTHER
      val registry = registryLoader(source)
      // The source changed while loading, so the loaded registry is discarded; this.registry now
      // belongs to the new source and may be null.
      if (fetcherState.value.source != source) {
        return AcpRegistryRefreshResult.Cancelled(this.registry).also(measurement::finish)
      }

      if (registry != null) {
        updateStatus(source, AcpRegistryStatus.Ready(registry))
        // The cache is written only when the content differs. For example, if startup seeded
        // version 3 from the cache and the network also returns version 3 with equal agents, no
        // write happens.
        if (hasRegistryChanged(currentCachedRegistry, registry)) {
          if (source.canUseCache) {
            val cacheSaved = cacheWriter(registry)
            // The status is already Ready at this point, yet the result is Failed(SAVE_FAILED) and
            // carries the new registry.
            if (!cacheSaved) {
              return AcpRegistryRefreshResult.Failed(AcpRegistryRefreshFailureReason.SAVE_FAILED, registry)
                .also(measurement::finish)
            }
          }
          logger.info("Registry updated: ${registry.agents.size} agents")
        }
        else {
          logger.info("Registry unchanged: ${registry.agents.size} agents")
        }
      }
      else {
        // Re-reads the cache file, which also republishes Ready, and falls back to the in-memory
        // registry otherwise. Only when both are missing does the status become Unavailable.
        val cachedRegistry = (if (source.canUseCache) loadFromCache(source) else null) ?: currentCachedRegistry
        if (cachedRegistry != null) {
          logger.info("Using cached registry (network unavailable): ${cachedRegistry.agents.size} agents")
        }
        else {
          updateStatus(source, AcpRegistryStatus.Unavailable)
        }
      }

      return if (registry != null) {
        AcpRegistryRefreshResult.Success(registry)
      }
      else {
        // Reports the reason the loaders recorded, together with whatever registry is still
        // published, which may be the cached one.
        AcpRegistryRefreshResult.Failed(lastRefreshFailureReason, this.registry)
      }.also(measurement::finish)
    }
    catch (e: CancellationException) {
      measurement.finish(AcpRegistryRefreshResult.Cancelled(registry))
      throw e
    }
    catch (e: Exception) {
      // Lets platform control-flow exceptions escape instead of being reported as a failed
      // refresh.
      rethrowControlFlowException(e)
      logger.warn("Unexpected registry refresh failure", e)
      return AcpRegistryRefreshResult.Failed(AcpRegistryRefreshFailureReason.OTHER, registry)
        .also(measurement::finish)
    }
  }

  /**
   * Compares version first, then agent count, then each new agent with the old agent of the same
   * id. For example, old [a, b] and new [a, c] have the same size, but c's id has no entry in
   * oldMap, so the result is true. With duplicate ids, associateBy keeps only the last old agent
   * for each id.
   */
  internal fun hasRegistryChanged(
    old: AcpExternalRegistry?,
    new: AcpExternalRegistry,
  ): Boolean {
    if (old == null) return true
    if (old.version != new.version) return true
    if (old.agents.size != new.agents.size) return true

    // Check if any agent changed
    val oldMap = old.agents.associateBy { it.id }
    for (newAgent in new.agents) {
      val oldAgent = oldMap[newAgent.id]
      if (oldAgent != newAgent) return true
    }
    return false
  }

  /**
   * Fetches registry from remote URL.
   */
  private suspend fun fetchFromUrl(source: AcpRegistrySource): AcpExternalRegistry? {
    // The signed bundle is tried only for the public registry: there must be no workspace URL,
    // public fallback must be allowed, and no test override may be set.
    val signedUrl = if (source.workspaceUrl == null && source.allowsPublicFallback && testRegistryUrlOverride == null) {
      getSignedRegistryUrl()
    }
    else {
      null
    }
    // Null when there is neither a workspace URL nor an allowed public URL; the function then
    // returns null without recording a reason, so OTHER stays.
    val url = source.workspaceUrl ?: if (source.allowsPublicFallback) getRegistryUrl() else null
    return withContext(Dispatchers.IO) {
      try {
        // When a signed URL exists, the plain URL is never tried, even if the bundle fails
        // verification.
        if (signedUrl != null) {
          return@withContext fetchSignedRegistry(signedUrl) ?: run {
            lastRefreshFailureReason = AcpRegistryRefreshFailureReason.INVALID_PAYLOAD
            null
          }
        }
        url?.let { fetchPlainRegistry(it) }
      }
      catch (e: HttpRequests.HttpStatusException) {
        // A 404 is logged only at debug level and leaves the failure reason unchanged.
        if (e.statusCode == 404) {
          logger.debug("Registry URL not available yet: ${e.url} (${e.statusCode}). " +
                       "The registry may not be deployed yet.")
        }
        else {
          logger.warn("Failed to fetch registry from ${e.url}: ${e.statusCode} ${e.message}")
          lastRefreshFailureReason = AcpRegistryRefreshFailureReason.HTTP
        }
        null
      }
      catch (e: IOException) {
        logger.warn("Failed to fetch registry from ${url ?: signedUrl}: ${e.message}")
        lastRefreshFailureReason = AcpRegistryRefreshFailureReason.NETWORK
        null
      }
      catch (e: CancellationException) {
        throw e
      }
      catch (e: Exception) {
        rethrowControlFlowException(e)
        logger.warn("Failed to parse registry from ${url ?: signedUrl}", e)
        lastRefreshFailureReason = AcpRegistryRefreshFailureReason.INVALID_PAYLOAD
        null
      }
    }
  }

  private suspend fun loadRegistry(source: AcpRegistrySource): AcpExternalRegistry? {
    // Inline JSON takes precedence and never touches the network. A parse failure returns null
    // with INVALID_PAYLOAD and does not fall back to a URL or a local file.
    source.inlineRegistry?.let { inlineRegistry ->
      return try {
        json.decodeFromString<AcpExternalRegistry>(inlineRegistry).also { registry ->
          logger.info("Loaded inline registry v${registry.version} with ${registry.agents.size} agents")
        }
      }
      catch (e: Exception) {
        rethrowControlFlowException(e)
        lastRefreshFailureReason = AcpRegistryRefreshFailureReason.INVALID_PAYLOAD
        logger.warn("Failed to parse inline registry for ${source.identity.workspaceId}", e)
        null
      }
    }

    val remoteRegistry = fetchFromUrl(source)
    // The local development file is used only for UNMANAGED governance, and only after the remote
    // load returned null.
    if (remoteRegistry == null && source.identity.source == AirAiGovernanceSourceKind.UNMANAGED) {
      return loadFromLocalPath()
    }
    return remoteRegistry
  }

  @VisibleForTesting
  fun fetchPlainRegistry(url: String): AcpExternalRegistry {
    logger.info("Fetching registry from $url")
    // A blocking request; fetchFromUrl calls it on Dispatchers.IO.
    val content = HttpRequests.request(url)
      .userAgent(USER_AGENT)
      .readString()
    val registry = json.decodeFromString<AcpExternalRegistry>(content)
    logger.info("Fetched registry v${registry.version} with ${registry.agents.size} agents")
    return registry
  }

  @VisibleForTesting
  fun fetchSignedRegistry(url: String): AcpExternalRegistry? {
    logger.info("Fetching signed registry bundle from $url")
    val bundleBytes = HttpRequests.request(url)
      .userAgent(USER_AGENT)
      .readBytes(null)
    // The registry JSON is decoded only after the bundle parses and its signature verifies.
    val bundle = AcpRegistryBundle.parse(bundleBytes)
    if (bundle != null && AcpRegistrySignatureVerifier.verifyBundle(bundle)) {
      return json.decodeFromStream<AcpExternalRegistry>(ByteArrayInputStream(bundle.registryJson)).also { registry ->
        logger.info("Verified signed registry v${registry.version} with ${registry.agents.size} agents")
      }
    }

    // Reached both when the bundle cannot be parsed and when verification fails; fetchFromUrl then
    // records INVALID_PAYLOAD.
    logger.error("ACP registry bundle from $url failed verification; refusing to use it")
    return null
  }

  /**
   * Loads registry from local file path (for development).
   */
  private suspend fun loadFromLocalPath(): AcpExternalRegistry? {
    // An unset or blank key yields null without recording a failure reason.
    val pathString = RegistryManager.getInstanceAsync().get(REGISTRY_PATH_KEY).asString()
      ?.takeIf { it.isNotBlank() } ?: return null

    // A leading home-directory marker is expanded before the path is built.
    val path = java.nio.file.Path.of(OSAgnosticPathUtil.expandUserHome(pathString))
    if (!path.exists()) {
      logger.debug("Local registry path does not exist: $path")
      return null
    }

    return withContext(Dispatchers.IO) {
      try {
        val content = path.readText()
        json.decodeFromString<AcpExternalRegistry>(content).also { registry ->
          logger.info("Loaded local registry v${registry.version} with ${registry.agents.size} agents from $path")
        }
      }
      catch (e: Exception) {
        rethrowControlFlowException(e)
        lastRefreshFailureReason = AcpRegistryRefreshFailureReason.INVALID_PAYLOAD
        logger.warn("Failed to parse local registry from $path", e)
        null
      }
    }
  }

  /**
   * Loads cached registry from local cache.
   */
  private suspend fun loadFromCache(source: AcpRegistrySource): AcpExternalRegistry? {
    // Uses the same path for every source, because the only argument is LocalEelDescriptor.
    val cachePath = ApplicationManager.getApplication()
      .serviceAsync<AcpPaths>()
      .getRegistryPath(LocalEelDescriptor)
    if (!cachePath.exists()) return null

    return withContext(Dispatchers.IO) {
      try {
        val content = cachePath.readText()
        json.decodeFromString<AcpExternalRegistry>(content).also { registry ->
          updateStatus(source, AcpRegistryStatus.Ready(registry))
          logger.info("Loaded cached registry v${registry.version} with ${registry.agents.size} agents")
        }
      }
      catch (e: Exception) {
        // A cache read failure does not change lastRefreshFailureReason.
        rethrowControlFlowException(e)
        logger.warn("Failed to load cached registry from $cachePath for ${source.identity.workspaceId}", e)
        null
      }
    }
  }

  /**
   * Saves registry to local cache.
   *
   * @return true if cache was saved successfully, false otherwise
   */
  private suspend fun saveToCache(registry: AcpExternalRegistry): Boolean {
    val cachePath = ApplicationManager.getApplication()
      .serviceAsync<AcpPaths>()
      .getRegistryPath(LocalEelDescriptor)

    return withContext(Dispatchers.IO) {
      try {
        // Replaces the whole file with the newly encoded registry.
        cachePath.writeText(json.encodeToString(registry))
        logger.debug("Saved registry cache to $cachePath")
        true
      }
      catch (e: Exception) {
        rethrowControlFlowException(e)
        logger.warn("Failed to save registry cache", e)
        false
      }
    }
  }

  /**
   * Gets the registry URL from settings/registry.
   */
  @VisibleForTesting
  suspend fun getRegistryUrl(): String? {
    // A non-blank override wins; a blank override returns null instead of falling through to the
    // registry key.
    testRegistryUrlOverride?.let { return it.takeIf(String::isNotBlank) }
    val rawUrl = RegistryManager.getInstanceAsync().get(REGISTRY_URL_KEY).asString()
      ?.takeIf { it.isNotBlank() } ?: return null
    // The configured URL is passed through RegionUrlMapper.tryMapUrl, and the call waits for its
    // result.
    return RegionUrlMapper.tryMapUrl(rawUrl).await()
  }

  @VisibleForTesting
  suspend fun getSignedRegistryUrl(): String? {
    val rawUrl = RegistryManager.getInstanceAsync().get(SIGNED_REGISTRY_URL_KEY).asString()
      ?.takeIf { it.isNotBlank() } ?: return null
    return RegionUrlMapper.tryMapUrl(rawUrl).await()
  }

  /**
   * Checks if the cache is older than the refresh interval.
   */
  fun isCacheStale(): Boolean {
    val cachePath = ApplicationManager.getApplication().service<AcpPaths>()
      .getRegistryPath(LocalEelDescriptor)
    if (!cachePath.exists()) return true

    return try {
      // For example, a file modified 90 minutes ago has an age of 5,400,000 ms, which exceeds
      // 3,600,000, so it is stale. Any error reading the timestamp also counts as stale.
      val cacheAge = System.currentTimeMillis() - Files.getLastModifiedTime(cachePath).toMillis()
      cacheAge > REFRESH_INTERVAL_MS
    }
    catch (e: Exception) {
      true
    }
  }

  /**
   * Gets the age of the cached registry in milliseconds.
   */
  fun getCacheAgeMs(): Long {
    val cachePath = ApplicationManager.getApplication().service<AcpPaths>()
      .getRegistryPath(LocalEelDescriptor)
    // Returns -1 both when the file is missing and when its timestamp cannot be read.
    if (!cachePath.exists()) return -1L

    return try {
      System.currentTimeMillis() - Files.getLastModifiedTime(cachePath).toMillis()
    }
    catch (e: Exception) {
      -1L
    }
  }

  /**
   * Clears the registry cache (for testing only).
   */
  @TestOnly
  fun clearCacheForTesting() {
    // Only the in-flight check runs under the lock; the status update after it does not.
    synchronized(refreshLock) {
      check(refreshInFlight == null) { "Cannot clear registry while a refresh is in progress" }
    }
    updateStatus(fetcherState.value.source, AcpRegistryStatus.Unavailable)
  }

  /**
   * Sets the registry for testing.
   */
  @TestOnly
  fun setRegistryForTesting(registry: AcpExternalRegistry?) {
    updateStatus(fetcherState.value.source, AcpRegistryStatus.fromNullable(registry))
  }

  @TestOnly
  fun isActiveForTesting(): Boolean = isActive.get()

  /**
   * Gets the local registry file path if one is configured.
   */
  suspend fun getLocalRegistryPath(): java.nio.file.Path? {
    // Resolves the path the same way as loadFromLocalPath, but does not check that the file
    // exists.
    val pathString = RegistryManager.getInstanceAsync().get(REGISTRY_PATH_KEY).asString()
      ?.takeIf { it.isNotBlank() } ?: return null
    return Path.of(OSAgnosticPathUtil.expandUserHome(pathString))
  }

  /**
   * Loads and parses a registry file directly from a path.
   *
   * @param path Path to the registry JSON file
   * @return Parsed AcpExternalRegistry, or null if the file doesn't exist
   * @throws kotlinx.serialization.SerializationException if the file content is not valid JSON
   */
  fun loadFromPath(path: Path): AcpExternalRegistry? {
    // Only a missing file yields null. Read and parse errors are logged and rethrown, and the read
    // blocks the calling thread.
    if (!path.exists()) {
      logger.info("Registry file not found: $path")
      return null
    }
    return try {
      val content = path.readText()
      json.decodeFromString<AcpExternalRegistry>(content).also { registry ->
        logger.info("Loaded registry v${registry.version} with ${registry.agents.size} agents from $path")
      }
    }
    catch (e: Exception) {
      logger.warn("Failed to parse registry from $path", e)
      throw e
    }
  }

  /**
   * The keys are read through RegistryManager. The one-hour interval (3,600,000 ms) sets both the
   * loop delay and the threshold in isCacheStale.
   */
  companion object {
    // Registry keys
    private const val REGISTRY_URL_KEY = "air.acp.registry.url"
    private const val REGISTRY_PATH_KEY = "air.acp.registry.path"
    private const val SIGNED_REGISTRY_URL_KEY = "air.acp.registry.signed.url"
    // Refresh interval: 1 hour
    private val REFRESH_INTERVAL_MS = TimeUnit.HOURS.toMillis(1)
    // User-Agent for HTTP requests
    private const val USER_AGENT = "JetBrains-ACP-Agent-Manager/1.0"

    /**
     * Test override for registry URL. Set this in tests to override the registry URL.
     */
    @VisibleForTesting
    @TestOnly
    @JvmStatic
    var testRegistryUrlOverride: String? = null
  }
}
