/*
 * Publishes the latest network latency as an observable property and marks it stale after a
 * configured timeout. Each report starts a new sequential lifetime, which ends the previous
 * report's pending stale timer. As a result, only the most recent non-negative report can turn
 * into NoValueFromGateway, while a negative report sets NoConnectionToHost.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.rd.util.launchBackground
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import kotlinx.coroutines.delay

class NetworkLatencyTracker(connectionLifetime: Lifetime) {

  private val staleStatusCheckLifetimes: SequentialLifetimes = SequentialLifetimes(connectionLifetime)

  private val _networkLatency: Property<ThinClientNetworkLatency> =
    Property(ThinClientNetworkLatency.NotInitialized)
  val networkLatency: IPropertyView<ThinClientNetworkLatency> = _networkLatency

  fun reportNetworkLatency(latency: Int) {
    // This runs before the sign check, so a negative report also cancels any pending stale timer.
    val staleCheckLifetime = staleStatusCheckLifetimes.next()
    if (latency >= 0) {
      _networkLatency.value = ThinClientNetworkLatency.Connected(latency)
      // Marks the value as stale unless a newer report terminates this lifetime first
      staleCheckLifetime.launchBackground {
        delay(ClientConnectionConfiguration.diagnosticServiceStaleNetworkLatencyValueTimeout.value)
        _networkLatency.value = ThinClientNetworkLatency.NoValueFromGateway(latency)
      }
    }
    else {
      _networkLatency.value = ThinClientNetworkLatency.NoConnectionToHost
    }
  }
}
