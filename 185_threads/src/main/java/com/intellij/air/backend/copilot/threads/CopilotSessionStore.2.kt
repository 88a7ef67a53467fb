package com.intellij.air.backend.copilot.threads

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Live access to Copilot session summaries.
 *
 * It forwards [signals], coalesces them, and re-reads either the sessions that changed or the
 * whole index. Consumers call [requestRead] to pull the reconciled session list without delay.
 */
class CopilotSessionStore private constructor(
    /** Session index read by this store. */
    internal val index: CopilotSessionIndex,
    /** Source signals forwarded to the coalescing loop of [states]. */
    internal val signals: Flow<CopilotStoreSignal>,
    private val clock: () -> Long = { System.currentTimeMillis() },
    private val coalesceDelay: Long = COPILOT_WATCH_COALESCE_DELAY,
    /** Interval between periodic full rescans. */
    internal val fullPassInterval: Long = COPILOT_FULL_PASS_INTERVAL,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    /** Awaited under [indexLock] before every read. */
    private val awaitMachine: suspend () -> Unit = {
        if (AirServices.serviceOrNull<AirMachineService>()?.shouldCircuitBreak == true)
            AirMachineService.getInstance().awaitReady()
    },
) {
    /**
     * Serializes reads of [index]. Held for the [awaitMachine] wait and the read itself, never
     * across the emission to the collector.
     */
    private val indexLock = Mutex()

    /** Pull channel requesting a fresh, reconciled-against-storage read of the sessions. */
    internal val readRequests = Channel<Unit>(Channel.CONFLATED)

    /** Requests a fresh read reconciled against on-disk sessions and emits the result on [states]. */
    fun requestRead() {
        // On a conflated channel trySend does not fail, and repeated calls merge into one pending
        // request.
        val _ = readRequests.trySend(Unit)
    }

    /**
     * Emits session state once immediately, then after each coalesced batch of signals that
     * changed the index or contained a read request.
     */
    fun states(): Flow<CopilotSessionsState> = channelFlow {
        // Unlimited capacity keeps the forwarding producers from suspending while the loop waits
        // or reads, so no signal is dropped.
        val instructed = Channel<CopilotStoreSignal>(Channel.UNLIMITED)
        launch { signals.collect { instructed.send(it) } }
        launch {
            while (true) {
                // The channel is shared, so with several collectors of states each request reaches
                // only one of them.
                readRequests.receive()
                instructed.send(CopilotStoreSignal.ReadRequested)
            }
        }
        launch {
            while (true) {
                delay(fullPassInterval)
                instructed.send(CopilotStoreSignal.FullRescan)
            }
        }

        // The first state is sent whether or not the rescan reported a change.
        send(read { index.fullRescan() }.second)

        // Block on every source, draining before re-reading so one scan covers a burst.
        while (true) {
            val received = mutableListOf<CopilotStoreSignal>(instructed.receive())
            // Signals arriving during this delay join the same batch, so five changes inside the
            // window cost one scan.
            delay(coalesceDelay)
            while (true) {
                val next = instructed.tryReceive().getOrNull() ?: break
                received.add(next)
            }
            val requested = received.contains(CopilotStoreSignal.ReadRequested)
            val (changed, state) =
                if (requested || received.contains(CopilotStoreSignal.FullRescan)) {
                    read { index.fullRescan() }
                } else {
                    // Reaching this branch means the batch holds neither ReadRequested nor
                    // FullRescan, so every entry is cast to SessionChanged and any other signal
                    // type would throw. The set drops repeated ids and keeps first-arrival order.
                    val ids = received.mapTo(LinkedHashSet()) { (it as CopilotStoreSignal.SessionChanged).sessionId }
                    read { index.idScan(ids) }
                }
            // A read request always emits, even when nothing changed, so every requestRead call
            // yields a state; change-free scans emit nothing.
            if (!changed && !requested) continue
            send(state)
        }
    }

    private suspend fun read(action: suspend () -> Boolean): Pair<Boolean, CopilotSessionsState> =
        indexLock.withLock {
            awaitMachine()
            withContext(ioDispatcher) {
                // Taken before the read: the resulting state is current as of this time.
                val readStartedAt = clock()
                val changed = action()
                changed to CopilotSessionsState(index.sessions, readStartedAt)
            }
        }
}
