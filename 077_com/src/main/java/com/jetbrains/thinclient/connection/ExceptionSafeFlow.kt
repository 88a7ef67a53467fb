package com.jetbrains.thinclient.connection

import com.intellij.auth.remote.errors.ProxyException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * A Flow that collects its upstream through a [CollectorWrapper].
 */
class ExceptionSafeFlow(private val upstream: Flow<*>) : Flow<FlowValue> {
  override suspend fun collect(collector: FlowCollector<FlowValue>) {
    val token = CollectionGate.activeToken()

    if (token == null) {
      // nothing is collected without a token
      return
    }

    // ProxyException is rethrown as the same object, so callers receive exactly what upstream
    // threw.
    try {
      upstream.collect(CollectorWrapper(collector))
    } catch (g: ProxyException) {
      rethrow(g)
    }
  }

  /**
   * The Nothing return type marks that this call never returns normally.
   */
  private fun rethrow(g: ProxyException): Nothing {
    throw g
  }
}
