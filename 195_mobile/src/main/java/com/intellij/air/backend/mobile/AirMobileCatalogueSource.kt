package com.intellij.air.backend.mobile

import com.intellij.air.backend.mobile.ahp.AirAhpCatalogueReads
import com.intellij.air.backend.mobile.ahp.AirAhpCatalogueRow
import com.intellij.air.backend.mobile.ahp.AirAhpCatalogueSource
import com.intellij.air.backend.mobile.ahp.AirAhpServedSession
import com.intellij.air.backend.mobile.ahp.catalogueReadsOf
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.shared.session.core.models.SessionProjection
import com.intellij.air.shared.session.core.models.SessionProjectionPosition

/**
 * Builds the mobile catalogue reads over the [AirMobileServedSessions] spine,
 * handing each batch an [AirAhpCatalogueSource] that can reuse the previous
 * batch's projections.
 */
class AirMobileCatalogueSource(private val sessions: AirMobileServedSessions) {

    /**
     * The last gather's whole-row projections, keyed by ref (empty until the
     * first batch). The next [catalogueReadsOf] passes this in as
     * `previousReads` so [BatchSource] can reuse a ref's projection while it is
     * unchanged — see [BatchSource.projection]. It is replaced after every batch.
     */
    private var lastWholeReads: Map<SessionRef, SessionProjection> = emptyMap()

    /**
     * Each call is one batch. Only Whole rows seed the next batch's cache, so a ref that was
     * compact or missing this time is always materialized afresh next time.
     */
    fun catalogueReadsOf(served: List<AirAhpServedSession>): AirAhpCatalogueReads {
        // The source keeps the map it was given, so replacing lastWholeReads below does not change
        // what this batch compares against.
        val source = BatchSource(lastWholeReads)
        val reads = catalogueReadsOf(source, served)
        // Carry this gather's whole reads forward so the next batch can reuse an
        // unchanged row's projection (see `lastWholeReads`).
        lastWholeReads = reads.rows.filterIsInstance<AirAhpCatalogueRow.Whole>()
            .associate { it.ref to it.projection }
        return reads
    }

    /**
     * Per-batch walk over the shared [AirMobileServedSessions] truth with a
     * cross-batch gate on [projection]: if a ref's position matches the last
     * fold and its thread still equals the live runtime thread, the previous
     * projection is reused instead of being materialized again.
     */
    private inner class BatchSource(
        /** The last fold's whole-row reads (by ref) — the cross-batch reuse cache. */
        private val previousReads: Map<SessionRef, SessionProjection>,
    ) : AirAhpCatalogueSource {

        override fun projection(ref: SessionRef): SessionProjection {
            val runtime = sessions.runtimeState(ref)
            val position = sessions.position(ref)
            val previous = previousReads[ref]
            // Reuse the prior fold only if the positions match AND the folded
            // thread, with `updatedAt` cleared, equals the runtime thread.
            // Otherwise (changed position, changed thread, or no prior fold)
            // materialize afresh.
            if (previous != null &&
                SessionProjectionPosition.of(previous) == position &&
                previous.thread.copy(updatedAt = 0L) == runtime.thread
            ) return previous
            // This branch runs when there is no prior fold, the position moved or the thread
            // changed. The fresh projection is cached only if it comes back in a Whole row.
            return sessions.projection(ref)
        }

        override fun compactRow(ref: SessionRef): AirAhpCatalogueRow.Compact? =
            sessions.compactRow(ref)

        override fun ownedByLiveRuntime(ref: SessionRef): Boolean =
            sessions.ownedByLiveRuntime(ref)
    }
}
