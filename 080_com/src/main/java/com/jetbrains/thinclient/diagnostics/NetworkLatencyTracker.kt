/*
 * Publishes the latest reported network latency as an observable property. A connected value turns
 * stale if no newer report arrives before a configured timeout. Each report opens a new sequential
 * lifetime, which ends the previous report's pending stale check, so only the newest timer can
 * fire.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.rd.util.launchBackground
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import kotlinx.coroutines.delay

internal class NetworkLatencyTracker(connectionLifetime: Lifetime) {
  private val staleStatusCheckLifetimes = SequentialLifetimes(connectionLifetime)
  private val _networkLatency = Property<ThinClientNetworkLatency>(ThinClientNetworkLatency.NotInitialized)
  val networkLatency: IPropertyView<ThinClientNetworkLatency> = _networkLatency
  fun reportNetworkLatency(latency: Int) {
    val staleStatusCheckLifetime = staleStatusCheckLifetimes.next()
    // A negative latency means no connection, and no stale check is scheduled for it.
    if (latency < 0) {
      _networkLatency.value = ThinClientNetworkLatency.NoConnectionToHost
    }
    else {
      _networkLatency.value = ThinClientNetworkLatency.Connected(latency)
      // Marks the value as stale if no newer report arrives within the timeout
      staleStatusCheckLifetime.launchBackground {
        delay(ClientConnectionConfiguration.diagnosticServiceStaleNetworkLatencyValueTimeout.value)
        // Keeps the last measured number, for example Connected(40) becomes
        // NoValueFromGateway(40).
        _networkLatency.value = ThinClientNetworkLatency.NoValueFromGateway(latency)
      }
    }
  }
}
