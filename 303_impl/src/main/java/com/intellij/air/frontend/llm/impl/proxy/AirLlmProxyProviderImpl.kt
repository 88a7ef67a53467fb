/*
 * Hands out reference-counted leases on routes of one local proxy server, which is started lazily
 * on the first lease. Each lease gets a base URL made of the server address and the route's path
 * segment, plus a header carrying the server's secret key. The server looks routes up by path
 * segment in the shared map. Leases for the same segment share one entry whose count rises on each
 * lease and falls on close, and the entry is removed at zero. A debug snapshot of all routes is
 * republished on every change, and captured requests are dropped once the snapshot has no
 * subscribers.
 */
package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.frontend.llm.api.AirLlmProxy
import com.intellij.air.frontend.llm.api.AirLlmProxyDebugSnapshot
import com.intellij.air.frontend.llm.api.AirLlmProxyProvider
import com.intellij.air.frontend.llm.api.AirLlmProxyResolver
import com.intellij.air.frontend.llm.api.AirLlmProxyRouteLease
import com.intellij.air.shared.llm.AirLlmProvider
import com.intellij.air.shared.llm.AirLlmProviderMetadata
import com.intellij.air.shared.llm.AirLlmProxyInfo
import com.intellij.openapi.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class AirLlmProxyProviderImpl internal constructor(
  private val cs: CoroutineScope,
  private val resolver: () -> AirLlmProxyResolver,
  private val grazieAgentHeader: () -> String,
) : AirLlmProxyProvider, Disposable {
  constructor(
    cs: CoroutineScope,
  ) : this(cs, { AirLlmProxyResolver.getInstance() }, { getAirGrazieAgentHeader() })

  private val serverMutex = Mutex()
  private val routesMutex = Mutex()
  /**
   * Keyed by path segment. Writes happen under routesMutex, while the server's route resolver
   * reads without the lock.
   */
  private val routes = ConcurrentHashMap<String, LeasedRoute>()

  private val mutableDebugSnapshot = MutableStateFlow(AirLlmProxyDebugSnapshot())
  private val holdsCapturedRequests = MutableStateFlow(false)

  private val debugSink = object : AirLlmProxyDebugSink {
    // Capturing is on only while at least one collector subscribes to debugSnapshot.
    override val isCapturing: Boolean
      get() = mutableDebugSnapshot.subscriptionCount.value > 0

    override fun requestCaptured() {
      holdsCapturedRequests.value = true
      publishDebugSnapshot()
    }

    override fun routeChanged() {
      publishDebugSnapshot()
    }
  }

  val debugSnapshot: StateFlow<AirLlmProxyDebugSnapshot> = mutableDebugSnapshot.asStateFlow()

  @Volatile
  private var server: AirLlmProxyServer? = null

  init {
    // Once requests are captured, drop them as soon as nobody observes the debug snapshot.
    cs.launch {
      while (true) {
        // Suspends until some route has captured a request, then until every subscriber is gone,
        // before dropping.
        holdsCapturedRequests.first { it }
        mutableDebugSnapshot.subscriptionCount.first { it == 0 }
        dropUnobservedRequests()
      }
    }
  }

  override suspend fun leaseProxy(provider: AirLlmProvider): AirLlmProxyRouteLease? {
    val resolver = this.resolver()
    val key = resolver.resolveProxy(provider)
    // A provider with no resolved proxy gets no lease (null), unless it is a Jcp provider.
    val hasExplicitProxyBoundary = key != null || provider is AirLlmProvider.Jcp
    if (!hasExplicitProxyBoundary) {
      return null
    }

    // The lambda resolves again on each call, so the route can get a proxy other than the one in
    // key.
    return registerProxy(provider, key) { resolver.resolveProxy(provider) }
  }

  fun clearDebugRequests() {
    routes.values.forEach {
      it.route.clearRequests()
    }
  }

  private suspend fun registerProxy(
    provider: AirLlmProvider,
    resolved: AirLlmProxy?,
    proxy: suspend () -> AirLlmProxy?,
  ): AirLlmProxyRouteLease {
    val route = AirLlmProxyRoute(
      provider = provider,
      resolved = resolved,
      proxy = proxy,
      debugSink = debugSink,
    )
    // The server is started before routesMutex is taken, so route locking never waits on server
    // creation.
    val server = ensureServerStarted()
    val info = AirLlmProxyInfo(
      baseUrl = "${server.baseUrl()}/${route.pathSegment}",
      defaultHeaders = mapOf("x-air-proxy-key" to server.secretKey),
    )
    return routesMutex.withLock {
      val current = routes[route.pathSegment]
      if (current == null) {
        routes[route.pathSegment] = LeasedRoute(route = route, leaseCount = 1)
      }
      else {
        // Leasing an existing segment again swaps in the newest route but keeps the shared count.
        // For example, two leases followed by one close leave a count of 1 with the second route
        // still live.
        current.route = route
        current.leaseCount += 1
      }
      publishDebugSnapshot()
      RouteLease(route.pathSegment, info = info, metadata = resolved?.metadata)
    }
  }

  private suspend fun ensureServerStarted(): AirLlmProxyServer {
    // Fast path on the volatile field, then a recheck under serverMutex so that only one server is
    // ever created.
    server?.let { return it }
    return serverMutex.withLock {
      server ?: AirLlmProxyServer(
        cs = cs,
        routeResolver = { pathSegment ->
          routes[pathSegment]?.route
        },
        grazieAgentHeader = grazieAgentHeader,
      ).also { server = it }
    }
  }

  private suspend fun releaseRoute(pathSegment: String) = routesMutex.withLock {
    // Releasing a segment that has no entry throws instead of being ignored.
    val current = routes[pathSegment] ?: error("LLM proxy route '$pathSegment' was released after it was removed")
    check(current.leaseCount > 0) { "LLM proxy route '$pathSegment' has no active leases" }
    current.leaseCount -= 1
    if (current.leaseCount == 0) {
      // Removes the entry only if it is still this same LeasedRoute object.
      routes.remove(pathSegment, current)
    }
    publishDebugSnapshot()
  }

  private fun dropUnobservedRequests() {
    // The flag is cleared first, and a route returning a negative count sets it again so the
    // watcher loop keeps its work pending.
    holdsCapturedRequests.value = false
    var dropped = 0
    for (route in routes.values) {
      val droppedInRoute = route.route.dropRequestsIfUnobserved()
      if (droppedInRoute < 0) {
        holdsCapturedRequests.value = true
      } else {
        dropped += droppedInRoute
      }
    }
    publishDebugSnapshot()
    if (dropped > 0) {
      logger.info("LLM proxy debug capture ended, dropped $dropped captured requests")
    }
  }

  private fun publishDebugSnapshot() {
    // Routes are sorted by path segment so the snapshot order stays stable across republishes.
    mutableDebugSnapshot.value = AirLlmProxyDebugSnapshot(
      routes = routes.values
        .map { it.route }
        .sortedBy { it.pathSegment }
        .map { it.debugInfo() },
    )
  }

  override fun dispose() {
    // Does nothing if no lease ever started the server.
    server?.stop()
  }

  private class LeasedRoute(
    @Volatile var route: AirLlmProxyRoute,
    var leaseCount: Int,
  )

  private inner class RouteLease(
    private val pathSegment: String,
    override val info: AirLlmProxyInfo,
    override val metadata: AirLlmProviderMetadata?,
  ) : AirLlmProxyRouteLease {
    private val closed = AtomicBoolean()

    override suspend fun close() {
      // compareAndSet makes close idempotent, so a repeated close cannot decrement the shared
      // count twice.
      if (closed.compareAndSet(false, true)) {
        releaseRoute(pathSegment)
      }
    }
  }
}
