/*
 * Keeps the latest network latency as an observable property and marks it stale once a timeout
 * passes. Each report ends the previous stale-check lifetime, so only the newest report's timer
 * can change the value. A latency of zero or more outside the alternate flow becomes Connected.
 * For example, a report of 40 sets Connected(40) and, after the configured timeout,
 * NoValueFromGateway(40). A negative latency, or any report in the alternate flow, sets
 * NoConnectionToHost.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.rd.util.launchBackground
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import com.jetbrains.thinclient.diagnostics.ThinClientNetworkLatency.Connected
import com.jetbrains.thinclient.diagnostics.ThinClientNetworkLatency.NoConnectionToHost
import com.jetbrains.thinclient.diagnostics.ThinClientNetworkLatency.NoValueFromGateway
import com.jetbrains.thinclient.diagnostics.ThinClientNetworkLatency.NotInitialized
import kotlinx.coroutines.delay

internal class NetworkLatencyTracker(connectionLifetime: Lifetime) {
  private val staleStatusCheckLifetimes = SequentialLifetimes(connectionLifetime)

  private val _networkLatency = Property<ThinClientNetworkLatency>(NotInitialized)
  val networkLatency: IPropertyView<ThinClientNetworkLatency> = _networkLatency

  fun reportNetworkLatency(latency: Int) {
    // Calling next() cancels any pending stale timer, even when this report ends as
    // NoConnectionToHost.
    val staleLifetime = staleStatusCheckLifetimes.next()
    when {
      !ThinClientConnectionState.isAlternateFlow() && latency >= 0 -> {
        _networkLatency.value = Connected(latency)
        staleLifetime.launchBackground {
          if (!ThinClientConnectionState.isAlternateFlow()) {
            // The stale switch happens only if no newer report has ended this lifetime during the
            // delay.
            delay(ClientConnectionConfiguration.diagnosticServiceStaleNetworkLatencyValueTimeout.value)
          }
          _networkLatency.value = NoValueFromGateway(latency)
        }
      }
      else -> _networkLatency.value = NoConnectionToHost
    }
  }
}
