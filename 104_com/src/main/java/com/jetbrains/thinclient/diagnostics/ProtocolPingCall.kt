/*
 * Runs as a lazily started coroutine body: it suspends until the remote call replies, then retires
 * the updater coroutine and writes the milliseconds elapsed since the shared start timestamp.
 */
package com.jetbrains.thinclient.diagnostics

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.threading.SynchronousScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.cancelAndJoin

// Performs one ping call, then stops the updater and stores the measured round trip.
internal class ProtocolPingCall(val call: RdCall<Unit, Unit>, val updater: Deferred<Unit>, val pingProperty: IProperty<Int>, val tracker: ProtocolPingTracker, val startNanos: Long) : suspend CoroutineScope.() -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
            call.startSuspending(Unit, SynchronousScheduler)
            // Waiting for the updater to finish means its last write cannot land after the final
            // value set below.
            updater.cancelAndJoin()
            pingProperty.set(tracker.elapsedMillis(startNanos).toInt())
  }
}
