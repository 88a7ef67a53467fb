/*
 * Publishes the thin client's latest network latency as an observable property that starts as
 * NotInitialized. A non-negative report while connected sets Connected, then after the configured
 * no-value timeout, which is skipped when bypassed, downgrades to NoValueFromGateway with the same
 * number unless a newer report arrives first.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.rd.util.launchBackground
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.connect.config.ConfigHolder
import kotlinx.coroutines.delay

class NetworkLatencyTracker(connectionLifetime: Lifetime) {
  private val staleStatusCheckLifetimes = SequentialLifetimes(connectionLifetime)
  private val _networkLatency = Property<ThinClientNetworkLatency>(ThinClientNetworkLatency.NotInitialized)
  val networkLatency: IPropertyView<ThinClientNetworkLatency> = _networkLatency

  fun reportNetworkLatency(latency: Int) {
    val isConnected = ThinClientConnectionState.isActive()
    // Calling next() terminates the previous lifetime, cancelling its pending stale check, even
    // when this report ends in NoConnectionToHost.
    val currentStatusCheckLifetime = staleStatusCheckLifetimes.next()
    // Negative values such as -1 count as no measurement and yield NoConnectionToHost.
    val isMeaningfulLatencyValue = (latency >= 0)

    if (isConnected && isMeaningfulLatencyValue) {
      _networkLatency.setValue(ThinClientNetworkLatency.Connected(latency))
      // marks the value as stale unless a newer report restarts the check
      currentStatusCheckLifetime.launchBackground {
        if (!ThinClientConnectionState.isBypassed()) {
          delay(ConfigHolder.instance.noValueTimeout().get())
        }
        _networkLatency.setValue(ThinClientNetworkLatency.NoValueFromGateway(latency))
      }
    }
    else {
      _networkLatency.setValue(ThinClientNetworkLatency.NoConnectionToHost)
    }
  }
}
