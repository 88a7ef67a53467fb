/*
 * Leases a proxy route for analytics sends and caches the first successful lease. Only cache
 * misses take the mutex, so concurrent first calls lease once; a null or failed lease is not
 * cached, so a later call tries again.
 */
package com.intellij.air.frontend.llm.analytics.jcp

import com.intellij.air.frontend.llm.api.AirLlmProxyRouteLease
import com.intellij.air.shared.llm.AirLlmProxyInfo
import com.intellij.diagnostic.rethrowControlFlowException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Lazily acquires and caches the proxy route used by analytics sends.
 */
public class AirJcpAnalyticsProxyRoute(
  private val lease: suspend () -> AirLlmProxyRouteLease? = { defaultLease() },
) {

  private val mutex = Mutex()

  @Volatile
  private var current: AirLlmProxyRouteLease? = null

  suspend fun info(): AirLlmProxyInfo? {
    current?.let { return it.info }
    return mutex.withLock {
      current?.info ?: leaseOrNull()?.let {
        current = it
        it.info
      }
    }
  }

  private suspend fun leaseOrNull(): AirLlmProxyRouteLease? =
    try {
      lease()
    }
    catch (e: Exception) {
      // Cancellation and other control-flow exceptions propagate, and only other failures become
      // null.
      rethrowControlFlowException(e)
      LOG.warn("the LLM access proxy gave no JCP analytics route", e)
      null
    }
}
