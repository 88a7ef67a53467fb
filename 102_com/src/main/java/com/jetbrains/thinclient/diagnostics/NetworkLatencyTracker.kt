/*
 * Holds the latest network latency as a read-only reactive property and downgrades it when reports
 * stop arriving. Each report opens a fresh lifetime from SequentialLifetimes, which ends the
 * previous one and so cancels its pending stale check. If no newer report comes within the retry
 * policy's stale timeout, the state becomes NoValueFromGateway with the last latency.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.rd.util.launchBackground
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.reconnect.retry.policy.RetryPolicy
import kotlinx.coroutines.delay

class NetworkLatencyTracker(connectionLifetime: Lifetime) {

  private val staleStatusCheckLifetimes = SequentialLifetimes(connectionLifetime)

  private val _networkLatency = Property<ThinClientNetworkLatency>(ThinClientNetworkLatency.NotInitialized)
  val networkLatency = _networkLatency as IPropertyView<ThinClientNetworkLatency>

  fun reportNetworkLatency(latency: Int){
    val lifetime = staleStatusCheckLifetimes.next()

    // A negative latency marks the host as unreachable, and no stale check is started.
    if(latency < 0){
      _networkLatency.value = ThinClientNetworkLatency.NoConnectionToHost
      return
    }

    _networkLatency.value = ThinClientNetworkLatency.Connected(latency)

    lifetime.launchBackground {
      delay(RetryPolicy.staleLatencyTimeout().value())

      // this line will be called only if lifetime wasn't terminated by the [staleStatusCheckLifetimes.next()] call above
      _networkLatency.value = ThinClientNetworkLatency.NoValueFromGateway(latency)
    }
  }
}
