/*
 * Drives periodic ping measurement. Each round takes one start timestamp and builds an updater
 * coroutine and a call coroutine that share it, the tracker and the ping property. It starts both,
 * waits only for the call, then sleeps the configured interval. The call coroutine cancels the
 * updater after the reply.
 */
package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.thinclient.connection.config.ClientConnectionConfiguration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

// Sends a ping call per interval while the lifetime and the scope are alive.
internal class ProtocolPingLoop(val lifetime: Lifetime, val tracker: ProtocolPingTracker, val pingProperty: IProperty<Int>, val call: RdCall<Unit, Unit>) : suspend CoroutineScope.() -> Unit {
  override suspend fun invoke(coroutineScope: CoroutineScope) {
    while (lifetime.isAlive && coroutineScope.isActive) {
      val startNanos: Long = System.nanoTime()
      val updater = coroutineScope.async(start = CoroutineStart.LAZY, block = ProtocolPingUpdater(lifetime, tracker, startNanos, pingProperty))
      // Lazy start lets the updater be handed to the call before either runs.
      val pingCall = coroutineScope.async(start = CoroutineStart.LAZY, block = ProtocolPingCall(call, updater, pingProperty, tracker, startNanos))
      pingCall.start();
      updater.start();
      pingCall.join()
      // A round begins one interval after the previous reply, so a slow reply lengthens the
      // period.
      delay(ClientConnectionConfiguration.diagnosticServicePingInterval.value)
    }
  }
}
