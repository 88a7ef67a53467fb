package com.intellij.air.frontend.llm.impl.proxy

import com.intellij.air.shared.llm.AirLlmProxyInfo
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.intellij.platform.eel.EelDescriptor
import com.intellij.platform.eel.provider.LocalEelDescriptor
import java.net.URI
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class AirLlmProxyTunnelServiceImpl(
  private val startTunnel: suspend (EelDescriptor, Int) -> ActiveTunnel,
) : AirLlmProxyTunnelService {

  constructor(cs: CoroutineScope) : this({ descriptor, localPort ->
    startEelTunnel(cs, descriptor, localPort)
  })

  private val mutex = Mutex()

  private val tunnels = ConcurrentHashMap<TunnelKey, ActiveTunnel>()

  override suspend fun makeReachable(descriptor: EelDescriptor, info: AirLlmProxyInfo): AirLlmProxyInfo {
    // Nothing to forward when the user runs locally.
    if (descriptor is LocalEelDescriptor) return info

    val localPort = URI(info.url).port
    val key = TunnelKey(descriptor, localPort)

    // The lock makes concurrent callers for the same key share one tunnel instead of each starting
    // their own.
    val remotePort = mutex.withLock {
      // A job that has already ended counts as absent even if its completion handler has not
      // removed it yet, so a new tunnel replaces it.
      val existing = tunnels[key]?.takeIf { it.job.isActive }
      if (existing != null) return@withLock existing.remotePort

      val tunnel = startTunnel(descriptor, localPort)
      tunnels[key] = tunnel
      // Drop the map entry if the tunnel fails/ends on its own, so makeReachable reopens it instead
      // of reusing a dead port. The identity-checked remove won't evict a replacement registered later.
      tunnel.job.invokeOnCompletion { tunnels.remove(key, tunnel) }
      logger.info("LLM proxy tunnel: 127.0.0.1:${tunnel.remotePort} on $descriptor -> local:$localPort")
      tunnel.remotePort
    }
    return info.copy(url = rewriteProxyUrlPort(info.url, remotePort))
  }

  override suspend fun invalidate() {
    // Snapshot and clear atomically so new tunnels register after the cut, then wait for the old
    // ones to finish shutting down before returning.
    val obsolete = mutex.withLock { tunnels.values.toList().also { tunnels.clear() } }
    if (obsolete.isEmpty()) return
    obsolete.forEach { it.job.cancel() }
    // All jobs are cancelled before any is joined, so they shut down concurrently. Joining happens
    // outside the lock, so makeReachable is not blocked meanwhile.
    obsolete.map { it.job }.joinAll()
    logger.info("Stopped ${obsolete.size} obsolete LLM proxy tunnel(s) after a backend connection change")
  }

  /**
   * Keyed per backend and local port, so different local proxies get separate tunnels.
   */
  private data class TunnelKey(val descriptor: EelDescriptor, val localPort: Int)

  class ActiveTunnel(val remotePort: Int, val job: Job)
}

private val logger: Logger = logger<AirLlmProxyTunnelService>()
