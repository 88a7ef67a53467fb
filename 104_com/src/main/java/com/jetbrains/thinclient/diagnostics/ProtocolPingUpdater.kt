/*
 * Keeps the displayed ping from staying low while a reply is overdue. Every interval it compares
 * the time since the round's start with the stored value and raises it, never lowering it.
 */
package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Raises the shown ping while the call is still pending.
internal class ProtocolPingUpdater(val lifetime: Lifetime, val tracker: ProtocolPingTracker, val startNanos: Long, val pingProperty: IProperty<Int>) : suspend CoroutineScope.() -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
                while (lifetime.isAlive && scope.isActive) {
                    // Waiting first means nothing is written during the first interval, while the
                    // previous round's value still stands.
                    delay(ClientConnectionConfiguration.diagnosticServicePingInterval.value)

                    var elapsed = tracker.elapsedMillis(startNanos).toInt()
                    // Example: with 40 stored and 150 ms elapsed, 150 is written; the call later
                    // sets the exact figure.
                    if (elapsed > pingProperty.value) {
                        pingProperty.set(elapsed)
                    }
                }
  }
}
