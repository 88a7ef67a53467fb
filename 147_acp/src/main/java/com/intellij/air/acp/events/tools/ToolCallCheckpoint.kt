package com.intellij.air.acp.events.tools

/**
 * Turn-scoped rollback for tool call mapping.
 *
 * Keeps snapshots of tool calls mutated during the turn and absence markers for
 * calls first seen in it, so [restore] can put the map back as it was.
 */
class ToolCallCheckpoint(val liveExecuteObserved: Boolean) {
    private val originals = HashMap<String, ToolCallState?>()
    var copiedToolCount: Int = 0
        private set

    fun prepareMutation(id: String, state: ToolCallState?): ToolCallState? {
        // Only the first touch per id is recorded, so restore returns the state from before the
        // turn.
        if (originals.containsKey(id)) return state
        originals[id] = state
        // Null marks a call first seen in this turn; restore removes it.
        if (state == null) return null
        // Counts only existing calls, not new ones.
        copiedToolCount++
        return state.snapshot
    }

    fun recordRemoval(states: Map<String, ToolCallState>) {
        for ((id, state) in states) {
            if (!originals.containsKey(id)) originals[id] = state
        }
    }

    fun restore(states: MutableMap<String, ToolCallState>) {
        for ((id, previous) in originals) {
            if (previous == null) states.remove(id) else states[id] = previous
        }
    }
}
