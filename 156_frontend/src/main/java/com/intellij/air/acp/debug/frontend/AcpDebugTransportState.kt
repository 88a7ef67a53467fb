/*
 * Maintains the frontend state of a debug transport log. Entries from the service are buffered in
 * a presentation pipeline, drained every 50 ms on the EDT, wrapped as records holding parsed
 * JSON-RPC info and a per-session turn number, and published through the snapshot flow. The filter
 * is a separate flow. Records are keyed by entry identity and kept in step with the rows the
 * pipeline retains, while clear() hides every entry up to the highest sequence seen so far.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.acp.shared.AcpTransportEntryDto
import com.intellij.openapi.application.EDT
import java.util.IdentityHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

internal class AcpDebugTransportState(scope: CoroutineScope, service: AcpDebugTransportService, private val rowLimit: Int = 10_000) {
    // Size estimate per entry: line length plus a fixed overhead
    private val presentation = AcpDebugPresentationPipeline<AcpTransportEntryDto>(
        maxBytes = 1_000_000L,
        maxRows = rowLimit,
        maxBacklogBytes = 5_000_000L,
    ) { it.line.length.toLong() + 128 }
    private val records = IdentityHashMap<AcpTransportEntryDto, AcpDebugTransportRecord>()
    /**
     * The third argument makes both maps access-ordered, so the first key is the least recently
     * used one and trim() evicts in LRU order.
     */
    private val turnCounters = LinkedHashMap<String, Int>(rowLimit, 0.75f, true)
    private val idToSession = LinkedHashMap<String, String>(rowLimit, 0.75f, true)
    private val mutableSnapshot = MutableStateFlow(AcpDebugTransportSnapshot(counters = presentation.counters()))
    val snapshot: StateFlow<AcpDebugTransportSnapshot> = mutableSnapshot.asStateFlow()
    private val mutableFilter = MutableStateFlow(AcpDebugTransportFilter())
    val filter: StateFlow<AcpDebugTransportFilter> = mutableFilter.asStateFlow()

    init {
        scope.launch(Dispatchers.EDT) {
            service.entries.collect { entries ->
                when (entries) {
                    is AcpDebugTransportBatch.Initial -> initialize(entries.entries)
                    is AcpDebugTransportBatch.Live -> entries.entries.forEach { presentation.offer(it) }
                }
            }
        }
        scope.launch(Dispatchers.EDT) {
            service.initializations.collect {
                mutableSnapshot.value = snapshot.value.copy(initializations = it, change = AcpDebugTransportChange.FILTER)
            }
        }
        scope.launch(Dispatchers.EDT) {
            // Ticks even when idle; drain() returns early when nothing changed, so quiet ticks
            // publish nothing.
            while (true) {
                delay(50)
                drain()
            }
        }
    }

    fun selectThread(threadId: String?) { mutableFilter.value = filter.value.copy(threadId = threadId) }
    /**
     * The incoming filter's threadId is discarded in favour of the current selection, which only
     * selectThread changes.
     */
    fun filter(filter: AcpDebugTransportFilter) { mutableFilter.value = filter.copy(threadId = this.filter.value.threadId) }
    fun pause(paused: Boolean) { presentation.paused = paused }
    fun setVisible(visible: Boolean) { presentation.visible = visible }

    fun clear() {
        val current = snapshot.value
        // The highest sequence among pipeline rows and initialization entries, falling back to the
        // previous mark when both are empty.
        val maxSequence = (presentation.rows() + current.initializations.flatMap { it.entries })
            .maxOfOrNull { it.sequence }
            ?: current.clearedThroughSequence
        mutableFilter.value = filter.value.copy(selection = null)
        records.clear()
        turnCounters.clear()
        idToSession.clear()
        mutableSnapshot.value = current.copy(
            entries = emptyList(),
            clearedThroughSequence = maxOf(current.clearedThroughSequence, maxSequence),
            change = AcpDebugTransportChange.CLEAR,
        )
    }

    private fun initialize(entries: List<AcpTransportEntryDto>) {
        presentation.initialize(entries)
        val rows = ArrayList<AcpDebugTransportRecord>()
        // Records are built in pipeline row order, so turn counters accumulate in that order.
        for (entry in presentation.rows()) {
            val record = record(entry)
            records[entry] = record
            rows.add(record)
        }
        mutableSnapshot.value = snapshot.value.copy(entries = rows, counters = presentation.counters())
    }

    private fun drain() {
        val result = presentation.drain(500)
        val current = snapshot.value
        // Skips republishing when no items arrived, none were evicted and the counters match.
        if (result.items.isEmpty() && result.evicted.isEmpty() && result.counters == current.counters) return
        for (entry in result.evicted) records.remove(entry)
        for (entry in result.items) {
            // Entries at or below the cleared mark get no record; for example, after clearing at
            // sequence 40, entry 41 is shown and entry 40 is not.
            if (entry.sequence > current.clearedThroughSequence) records[entry] = record(entry)
        }
        val retainedEntries = presentation.rows()
        // Also drops records for entries the pipeline stopped retaining without listing them as
        // evicted.
        records.keys.retainAll(retainedEntries.toSet())
        // Rows without a record, such as cleared ones, are left out of the snapshot.
        val visible = retainedEntries.mapNotNull { records[it] }
        mutableSnapshot.value = current.copy(entries = visible, change = AcpDebugTransportChange.BATCH, counters = result.counters)
    }

    private fun trim(map: MutableMap<String, *>) {
        while (map.size > rowLimit) map.remove(map.keys.first())
    }

    private fun record(entry: AcpTransportEntryDto): AcpDebugTransportRecord {
        val jsonRpc = AcpJsonRpcInfo.parse(entry.line)
        // The session id is remembered before the key lookup, so this same message can resolve to
        // its session.
        AcpTransportGrouping.rememberSessionId(jsonRpc, idToSession)
        trim(idToSession)
        val key = AcpTransportGrouping.sessionKey(entry, jsonRpc, idToSession)
        if (AcpTransportGrouping.isTurnStart(entry, jsonRpc)) turnCounters[key] = (turnCounters[key] ?: 0) + 1
        trim(turnCounters)
        // Gets the session's turn count after any increment, or 0 if no turn has started for that
        // key.
        return AcpDebugTransportRecord(entry, jsonRpc, turnCounters[key] ?: 0)
    }

}
