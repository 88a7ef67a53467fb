/*
 * Keeps a persisted list of recent Figma entries and mirrors it into a StateFlow that observers
 * can collect. Every change goes through updateState, building a new state with withEntries, and
 * then republishes state.entries to the flow. New entries go to the front of the list. A repeat of
 * a known entry is updated where it already sits. When state is loaded, entries unused for 30 days
 * are dropped before the list is published.
 */
package com.intellij.figma.shared.storage

import com.intellij.figma.model.shared.FigmaNodeRef
import com.intellij.figma.model.shared.FigmaRef
import com.intellij.figma.shared.FigmaRecentEntry
import com.intellij.openapi.components.SerializablePersistentStateComponent
import com.intellij.openapi.diagnostic.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.time.DurationUnit
import kotlin.time.toDuration

abstract class BaseFigmaRecentFilesStorage<S : FigmaRecentEntriesState<S>>(
    initialState: S,
) : SerializablePersistentStateComponent<S>(initialState) {

    /**
     * Starts empty and changes only when loadState or one of the mutating methods below assigns
     * it.
     */
    private val _entriesFlow = MutableStateFlow<List<FigmaRecentEntry>>(emptyList())
    val entriesFlow: StateFlow<List<FigmaRecentEntry>> = _entriesFlow.asStateFlow()

    override fun loadState(state: S) {
        super.loadState(state)
        // Runs after super.loadState because it reads the loaded state, and before publishing so
        // the flow never shows expired entries.
        cleanupOldEntries()
        _entriesFlow.value = this.state.entries
    }

    fun addEntry(entry: FigmaRecentEntry) {
        updateState { currentState ->
            val existingEntries = currentState.entries.toMutableList()
            // A match is updated in place and keeps its position; only a new entry is inserted at
            // index 0.
            val existingIndex = existingEntries.indexOfFirst { it.matches(entry) }
            if (existingIndex >= 0) {
                val existing = existingEntries[existingIndex]
                // Example: new thumbnailPath null with stored "a.png" keeps "a.png", and
                // usageCount 3 becomes 4. The timestamp is the current time, not the one the
                // incoming entry carries.
                existingEntries[existingIndex] = existing.copy(
                    ref = mergeRef(entry.ref, existing.ref),
                    thumbnailPath = entry.thumbnailPath ?: existing.thumbnailPath,
                    lastUsedTimestamp = System.currentTimeMillis(),
                    usageCount = existing.usageCount + 1,
                )
            } else {
                existingEntries.add(0, entry)
            }
            currentState.withEntries(existingEntries)
        }

        // Read after updateState so the flow matches what was stored.
        _entriesFlow.value = state.entries
        LOG.debug("Added/updated recent entry: ${entry.getFileName() ?: entry.url ?: entry.ref.toString()}")
    }

    fun replaceEntry(entry: FigmaRecentEntry, replacement: FigmaRecentEntry) {
        updateState { currentState ->
            currentState.withEntries(
                currentState.entries.map { existing ->
                    if (existing.matches(entry)) replacement else existing
                },
            )
        }

        _entriesFlow.value = state.entries
    }

    fun removeEntry(entry: FigmaRecentEntry) {
        updateState { currentState ->
            currentState.withEntries(
                currentState.entries.filterNot { it.matches(entry) },
            )
        }

        _entriesFlow.value = state.entries
    }

    fun clearAll() {
        updateState { currentState ->
            currentState.withEntries(emptyList())
        }

        _entriesFlow.value = emptyList()
    }

    fun getEntries(): List<FigmaRecentEntry> = state.entries

    fun findEntry(fileKey: String, nodeId: String? = null): FigmaRecentEntry? {
        return state.entries.find { entry ->
            entry.getFileKey() == fileKey && (nodeId == null || entry.nodeId == nodeId)
        }
    }

    private fun cleanupOldEntries() {
        // An entry used exactly at the cutoff is kept, since the filter below uses >=.
        val cutoffTime = System.currentTimeMillis() - MAX_ENTRY_AGE.inWholeMilliseconds
        val hasOldEntries = state.entries.any { it.lastUsedTimestamp < cutoffTime }
        // Returning early avoids a state write when nothing has expired.
        if (!hasOldEntries) return

        updateState { currentState ->
            currentState.withEntries(
                currentState.entries.filter { it.lastUsedTimestamp >= cutoffTime },
            )
        }
    }

    private fun mergeRef(ref: FigmaRef?, existing: FigmaRef?): FigmaRef? {
        if (ref == null) return existing
        if (existing == null) return ref
        if (ref is FigmaNodeRef && existing is FigmaNodeRef) {
            // Example: a new name "" with stored name "Button" yields a copy named "Button". For
            // other ref kinds the new ref wins outright.
            val mergedName = ref.name.ifEmpty { existing.name }
            return if (mergedName != ref.name) ref.copy(name = mergedName) else ref
        }
        return ref
    }

    companion object {
        private val LOG = Logger.getInstance(BaseFigmaRecentFilesStorage::class.java)

        private val MAX_ENTRY_AGE = 30.toDuration(DurationUnit.DAYS)
    }
}
