/*
 * Tracks analysis invalidations per session-and-path reference that have not yet been handled, and
 * asks for a recompute when new work appears. onInvalidated and replayRetained feed invalidations
 * through offer, which merges them into one pending entry per ref. pending() gives the recompute a
 * snapshot, and consume() then settles only what that recompute refreshed. Invalidations whose
 * path is not one of the current project or worktree paths are ignored.
 */
package com.intellij.air.backend.session.runtime.changedfiles

import com.intellij.air.backend.session.api.AgentSessionAnalysisInvalidation
import com.intellij.air.backend.session.runtime.model.AgentThreadsState
import java.util.concurrent.ConcurrentHashMap

class AgentSessionAnalysisInvalidations(
    private val snapshotProvider: () -> Collection<AgentSessionAnalysisInvalidation>,
    private val requestRecompute: () -> Unit,
) {
    /**
     * Each state holds the highest consumed revision and the merged pending invalidation. Updates
     * run inside compute, so concurrent offers and consumes on one ref are applied one after
     * another.
     */
    private val states = ConcurrentHashMap<SessionAnalysisInvalidationRef, SessionAnalysisInvalidationState>()

    @Volatile
    private var retainedTreePaths: Set<String>? = null

    fun onInvalidated(
        invalidation: AgentSessionAnalysisInvalidation,
        state: AgentThreadsState,
    ) {
        val ref = invalidation.toRef()
        val treePaths = state.normalizedTreePaths()
        if (treePaths.isEmpty() || ref.path !in treePaths) return
        if (offer(ref, invalidation.revision, invalidation.attributionScopeId)) {
            requestRecompute()
        }
    }

    fun replayRetained(state: AgentThreadsState) {
        val treePaths = state.normalizedTreePaths()
        // Replays the snapshot only when the tree paths differ from the previous call, so repeated
        // calls with the same state do nothing. The new set is stored even when it is empty.
        if (treePaths == retainedTreePaths) return
        retainedTreePaths = treePaths
        if (treePaths.isEmpty()) return
        var offered = false
        snapshotProvider().forEach { invalidation ->
            val ref = invalidation.toRef()
            if (
                ref.path in treePaths &&
                offer(ref, invalidation.revision, invalidation.attributionScopeId)
            ) {
                offered = true
            }
        }
        if (offered) {
            requestRecompute()
        }
    }

    fun pending(): Map<SessionAnalysisInvalidationRef, PendingSessionAnalysisInvalidation> =
        states.mapNotNull { (ref, state) -> state.pending?.let { ref to it } }.toMap()

    fun consume(
        invalidations: Map<SessionAnalysisInvalidationRef, PendingSessionAnalysisInvalidation>,
        refreshedRefs: Set<SessionAnalysisInvalidationRef>,
    ) {
        invalidations.forEach { (ref, consumed) ->
            if (ref in refreshedRefs) {
                // Refs that were not refreshed keep their pending entry for a later pass.
                states.computeIfPresent(ref) { _, state -> state.consumeState(consumed) }
            }
        }
    }

    private fun offer(
        ref: SessionAnalysisInvalidationRef,
        revision: Long,
        attributionScopeId: String,
    ): Boolean {
        var offered = false
        states.compute(ref) { _, current ->
            val state = current ?: SessionAnalysisInvalidationState()
            // A revision at or below the consumed one is stale and leaves the state unchanged.
            if (revision <= state.consumedRevision) {
                state
            } else {
                val pending = state.pending
                // Merging keeps the higher revision and unions the scope ids. For example, pending
                // rev 5 {a} plus an offer of rev 3 {b} gives rev 5 {a, b}.
                val nextPending = PendingSessionAnalysisInvalidation(
                    revision = maxOf(revision, pending?.revision ?: 0L),
                    attributionScopeIds = (pending?.attributionScopeIds ?: emptySet()) + attributionScopeId,
                )
                // If the merge changes nothing (same revision and scope already present), offer
                // returns false, so no recompute is requested.
                if (nextPending == pending) {
                    state
                } else {
                    offered = true
                    state.copy(pending = nextPending)
                }
            }
        }
        return offered
    }

    private fun SessionAnalysisInvalidationState.consumeState(
        consumed: PendingSessionAnalysisInvalidation,
    ): SessionAnalysisInvalidationState {
        val retainedPending = when {
            pending == null -> null
            // A pending revision newer than the consumed one is kept whole. Otherwise only the
            // scope ids the recompute did not cover remain: pending {a, b} minus consumed {a}
            // leaves {b}, and an empty remainder clears pending.
            pending.revision > consumed.revision -> pending
            else -> pending.attributionScopeIds
                .minus(consumed.attributionScopeIds)
                .takeIf { it.isNotEmpty() }
                ?.let { pending.copy(attributionScopeIds = it) }
        }
        return copy(
            pending = retainedPending,
            consumedRevision = maxOf(consumedRevision, consumed.revision),
        )
    }
}
