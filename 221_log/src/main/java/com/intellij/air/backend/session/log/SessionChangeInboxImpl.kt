package com.intellij.air.backend.session.log

import kotlinx.coroutines.channels.Channel
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * A bridge between producers that must not block and one consumer coroutine.
 *
 * Strict FIFO: `handOver` may be called from any thread; `consume` runs on a single consumer coroutine and
 * reads in exactly the order changes were handed over. While [capacity] changes are pending, newer changes
 * are discarded and a single resync is requested instead. Changes queued before that resync are skipped
 * when consumed; changes handed over AFTER it are kept in order, so a stale change from before it is never
 * consumed after it. [resyncPending] makes the fallback run once per pending shortage, not once per
 * discarded change.
 */
class SessionChangeInboxImpl(private val capacity: Int = MAX_PENDING_CHANGES) : SessionChangeInbox {

    private val pending = Channel<PendingChange>(Channel.UNLIMITED)
    private val pendingChangeCount = AtomicInteger()
    private val resyncPending = AtomicBoolean()

    override fun handOver(change: SessionProjectionChange) {
        // Reserve a slot before enqueuing so concurrent producers cannot together push the count
        // past capacity; on overflow the reservation is given back.
        if (pendingChangeCount.incrementAndGet() > capacity) {
            pendingChangeCount.decrementAndGet()
            // Only the producer that flips the flag enqueues a Resync, so one shortage queues
            // exactly one Resync however many changes are discarded.
            if (resyncPending.compareAndSet(false, true)) {
                pending.trySend(PendingChange.Resync)
            }
            return
        }
        // An unlimited channel rejects a send only once closed; the reserved slot is released so
        // the count still equals queued Applied items.
        if (pending.trySend(PendingChange.Applied(change)).isFailure) {
            pendingChangeCount.decrementAndGet()
        }
    }

    /** Runs [onChange] for each kept change in FIFO order and [onResync] for each requested resync, until the inbox is closed. */
    suspend fun consume(onChange: suspend (SessionProjectionChange) -> Unit, onResync: suspend () -> Unit) {
        for (item in pending) {
            when (item) {
                is PendingChange.Applied -> {
                    // Skipped changes free capacity too, since the count tracks queued items, not
                    // applied ones.
                    pendingChangeCount.decrementAndGet()
                    if (!resyncPending.get()) {
                        onChange(item.change)
                    }
                }
                PendingChange.Resync -> {
                    // Cleared before running the callback, so a shortage during the resync queues
                    // a fresh Resync.
                    resyncPending.set(false)
                    onResync()
                }
            }
        }
    }

    override fun close() {
        pending.close()
    }

    val isClosed: Boolean
        get() = pending.isClosedForSend

    private sealed interface PendingChange {
        data class Applied(val change: SessionProjectionChange) : PendingChange
        object Resync : PendingChange
    }

    companion object {
        const val MAX_PENDING_CHANGES = 1000
    }
}
