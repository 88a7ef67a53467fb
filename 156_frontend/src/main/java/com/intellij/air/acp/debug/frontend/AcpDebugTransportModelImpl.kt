/*
 * Turns the shared transport state's snapshot and filter into display data for a debug view.
 * Whenever either changes, the rows are rebuilt on the default dispatcher and published as a state
 * flow, whose first value is computed at construction. Commands such as thread selection,
 * filtering, pausing, visibility and clearing are passed straight to the state, and its flows then
 * drive the rebuild.
 */
package com.intellij.air.acp.debug.frontend

import com.intellij.air.acp.shared.AcpTransportDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

internal class AcpDebugTransportModelImpl(
  scope: CoroutineScope,
  private val state: AcpDebugTransportState,
) : AcpDebugTransportModel {
  override val filter: StateFlow<AcpDebugTransportFilter> = state.filter

  /**
   * mapLatest cancels a rebuild still in progress when newer input arrives, so only the latest
   * snapshot and filter pair is published, and the eager initial value makes data readable before
   * the first emission.
   */
  override val data: StateFlow<AcpDebugTransportData> =
    combine(state.snapshot, filter) { snapshot, filter -> Input(snapshot, filter) }
      .mapLatest { input ->
        withContext(Dispatchers.Default) {
          derive(input.snapshot, input.filter)
        }
      }
      .stateIn(scope, SharingStarted.Eagerly, derive(state.snapshot.value, filter.value))

  override fun selectThread(threadId: String?) = state.selectThread(threadId)

  override fun filter(filter: AcpDebugTransportFilter) = state.filter(filter)

  override fun pause(paused: Boolean) = state.pause(paused)

  override fun setVisible(visible: Boolean) = state.setVisible(visible)

  override fun clear() = state.clear()

  private fun derive(snapshot: AcpDebugTransportSnapshot, filter: AcpDebugTransportFilter): AcpDebugTransportData {
    val initialization = snapshot.initializations
      .filter { init -> filter.showAll || filter.threadId == null || filter.threadId in init.threadIds }
    val initializationEntries = initialization.flatMap { it.entries }
      .filterTo(mutableSetOf()) { entry -> entry.sequence > snapshot.clearedThroughSequence }
    // Initialization entries become turn-0 records, and distinctBy keeps the first record for each
    // entry, so a snapshot record wins over its initialization duplicate.
    val rows = (snapshot.records + initializationEntries.map { AcpDebugTransportRecord(it, AcpJsonRpcInfo.parse(it.line), 0) })
      .distinctBy { it.entry }
      .sortedWith(compareBy<AcpDebugTransportRecord> { it.entry.timestampMs }.thenBy { it.entry.sequence })
      .filter { record -> matches(record, record.entry in initializationEntries, filter) }
    val turns = rows.map { if (it.entry in initializationEntries) 0 else it.turn }.distinct().sorted()
    // A requested turn that no longer appears falls back to null, so every turn is shown and the
    // effective filter reports that.
    val selectedTurn = filter.turn?.takeIf { it in turns }
    val visibleRows = rows
      .filter { selectedTurn == null || (if (it.entry in initializationEntries) 0 else it.turn) == selectedTurn }
      .map { AcpDebugTransportRow(it.entry, it.info, if (it.entry in initializationEntries) 0 else it.turn, it.entry in initializationEntries) }
    val effectiveFilter = filter.copy(turn = selectedTurn)
    // Marked stale when one thread is filtered but no initialization traffic matched it.
    val snapshotStale = !filter.showAll && filter.threadId != null && initializationEntries.isEmpty()
    return AcpDebugTransportData(
      visibleRows,
      turns,
      effectiveFilter,
      snapshotStale,
      snapshot.change,
      snapshot.counters,
    )
  }

  private fun matches(record: AcpDebugTransportRecord, initialization: Boolean, filter: AcpDebugTransportFilter): Boolean {
    val entry = record.entry
    val info = record.info
    // A non-initialization record passes the thread filter if its thread id matches or its raw
    // line contains the thread id text.
    if (!filter.showAll && filter.threadId != null && !initialization &&
        entry.threadId != filter.threadId && !entry.line.contains(filter.threadId)
    ) return false
    val presetMatches = when (filter.preset) {
      AcpDebugTransportPreset.ALL -> true
      AcpDebugTransportPreset.IN -> entry.direction == AcpTransportDirection.IN
      AcpDebugTransportPreset.OUT -> entry.direction == AcpTransportDirection.OUT
      AcpDebugTransportPreset.ERRORS -> info.kind == AcpJsonRpcKind.ERROR
      AcpDebugTransportPreset.PROMPTS -> AcpTransportGrouping.isTurnStart(entry, info)
    }
    if (!presetMatches) return false
    // The search is case-insensitive over the summary, the session id and the raw line.
    val haystack = "${info.summary()} ${info.sessionId.orEmpty()} ${entry.line}"
    return filter.search.isEmpty() || haystack.contains(filter.search, ignoreCase = true)
  }

  private data class Input(val snapshot: AcpDebugTransportSnapshot, val filter: AcpDebugTransportFilter)
}
