/*
 * Collects raw ACP transport lines per process id into bounded in-memory buffers while the
 * air.acp.debug.enabled registry flag is on. Callers attach a thread id and protocol version to a
 * process with associate and selectProtocol. Each record call then stamps the entry with those
 * values and a global sequence number. It hands the entry to the process buffer, the
 * initialization tracker, an optional capture service and a live flow. Readers take snapshots per
 * process, per thread or merged across processes, and forget or clear drop stored state.
 */
package com.intellij.air.acp.runtime.diagnostic

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.util.registry.Registry
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.JvmStatic
import kotlin.time.Instant
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import org.jetbrains.annotations.ApiStatus

@Service(Service.Level.APP)
@ApiStatus.Internal
class AcpTransportDebugBus {
    companion object {
        @JvmStatic
        fun getInstance(): AcpTransportDebugBus = service()

        /**
         * Maximum entry payload retained in the debug buffers.
         */
        const val MAX_CHARS_PER_ENTRY: Int = 1_000_000

        /**
         * Default character budget for each process buffer, counted over the lines of the stored
         * entries.
         */
        const val DEFAULT_MAX_CHARS_PER_PROC: Int = 5_000_000
    }

    /**
     * Recorded entries keyed by process id; a buffer is created lazily on the first record for
     * that process.
     */
    private val buffers = ConcurrentHashMap<String, ProcBuffer>()
    /**
     * Process id to thread id, filled by associate and copied into each entry at record time.
     */
    private val procToThread = ConcurrentHashMap<String, String>()
    private val protocolVersions = ConcurrentHashMap<String, Int>()

    // Global record order, shared by entries of all procs.
    private val sequence = AtomicLong()
    private val initializationState = AcpTransportInitializationState()

    val initializations: StateFlow<Map<String, AcpTransportInitialization>>
        get() = initializationState.history

    /**
     * Read on every call, so toggling the registry flag affects the next record or associate
     * without a restart.
     */
    fun isEnabled(): Boolean = Registry.`is`("air.acp.debug.enabled", false)

    fun currentSequence(): Long = sequence.get()

    fun associate(procId: String, threadId: String) {
        procToThread[procId] = threadId
        // The thread mapping is always kept, but the initialization history only learns of it
        // while debugging is enabled.
        if (isEnabled()) initializationState.associate(procId, threadId)
    }

    fun selectProtocol(procId: String, version: Int) {
        protocolVersions[procId] = version
    }

    fun threadFor(procId: String): String? = procToThread[procId]

    fun record(procId: String, direction: AcpTransportDirection, line: String) {
        if (!isEnabled()) return
        // An entry gets the DIRECT conversion path only when selectProtocol stored a version for
        // this process; otherwise both fields stay null.
        val version = protocolVersions[procId]
        val entry = AcpTransportEntry(
            timestamp = Instant.fromEpochMilliseconds(System.currentTimeMillis()),
            direction = direction,
            procId = procId,
            threadId = procToThread[procId],
            line = line,
            sequence = sequence.incrementAndGet(),
            requestedProtocolVersion = version,
            conversionPath = version?.let { AcpTransportConversionPath.DIRECT },
        )
        // The buffer and the initialization tracker receive the boundedTo copy, while the capture
        // service and the live flow get the entry as recorded.
        buffers.computeIfAbsent(procId) { ProcBuffer() }.add(entry)
        initializationState.record(entry.boundedTo(MAX_CHARS_PER_ENTRY))
        offerToCapture(entry)
        _flow.tryEmit(entry)
    }

    /**
     * Forwards [entry] to the [AcpTransportCapture] service if it is available, ignoring any failure.
     */
    private fun offerToCapture(entry: AcpTransportEntry) {
        runCatching {
            ApplicationManager.getApplication()?.getService(AcpTransportCapture::class.java)?.offer(entry)
        }
    }

    /**
     * With no replay and 1024 extra slots plus DROP_OLDEST, tryEmit never fails, and a slow
     * collector loses the oldest pending entries instead of blocking record.
     */
    private val _flow = MutableSharedFlow<AcpTransportEntry>(
        replay = 0,
        extraBufferCapacity = 1024,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val flow: SharedFlow<AcpTransportEntry>
        get() = _flow.asSharedFlow()

    fun entries(procId: String): List<AcpTransportEntry> = buffers[procId]?.snapshot() ?: emptyList()

    fun procIds(): Set<String> = buffers.keys.toSet()

    /**
     * Initialization history is left alone, so a forgotten process stays in initializations until
     * clear or eviction there.
     */
    fun forget(procId: String) {
        buffers.remove(procId)
        procToThread.remove(procId)
        protocolVersions.remove(procId)
    }

    /** All entries across all procs, in record (transmit) order. */
    fun allEntries(): List<AcpTransportEntry> {
        // Buffers are snapshotted one by one, and sorting by the global sequence restores transmit
        // order across processes; entries evicted from a buffer just leave gaps in the numbers.
        return buffers.values
            .flatMap { it.snapshot() }
            .sortedWith { first, second -> first.sequence.compareTo(second.sequence) }
    }

    /**
     * Matches the thread id captured at record time, so entries recorded before associate for
     * their process are not returned.
     */
    fun entriesForThread(threadId: String): List<AcpTransportEntry> =
        allEntries().filter { it.threadId == threadId }

    fun clear() {
        buffers.clear()
        procToThread.clear()
        protocolVersions.clear()
        initializationState.clear()
    }

    private class ProcBuffer(
        private val maxChars: Int = DEFAULT_MAX_CHARS_PER_PROC,
    ) {
        private val entries = ArrayDeque<AcpTransportEntry>()
        private var totalChars = 0

        /**
         * Both methods lock the buffer because record can run concurrently for the same process.
         */
        @Synchronized
        fun add(entry: AcpTransportEntry) {
            val boundedEntry = entry.boundedTo(MAX_CHARS_PER_ENTRY)
            entries.addLast(boundedEntry)
            totalChars += boundedEntry.line.length
            // Evicts the oldest entries until the budget fits but keeps the newest one: with
            // maxChars 5_000_000 and three 2_000_000-char lines, the first is dropped, leaving
            // 4_000_000.
            while (totalChars > maxChars && entries.size > 1) {
                val removed = entries.removeFirst()
                totalChars -= removed.line.length
            }
        }

        @Synchronized
        fun snapshot(): List<AcpTransportEntry> = entries.toList()
    }
}
