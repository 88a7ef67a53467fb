package com.intellij.air.shared.session.core.transcript

import com.intellij.air.shared.session.core.getResolvedApproval
import com.intellij.air.shared.session.core.models.SessionPlan
import com.intellij.air.shared.session.core.models.SessionTranscriptEntry

/**
 * Indexes resolved plans by the tool call id of the approval that resolved them.
 */
class ResolvedPlanIndex : TranscriptCountIndex() {
    /** Keyed ids: call_id → plan IDs (each plan belongs to the call whose approval resolved it). */
    private val planIds = KeyedIdCounts()

    override fun count(entry: SessionTranscriptEntry, delta: Int) {
        if (entry !is SessionPlan) return
        // Plans without a resolved approval are not indexed under any call id.
        val approval = entry.getResolvedApproval() ?: return
        // Approvals lacking a tool call id are skipped too; otherwise delta adjusts this plan's
        // count under that call.
        planIds.add(approval.toolCallId ?: return, entry.id, delta)
    }

    /** IDs of plans resolved against the given call_id. */
    fun planIdsOf(toolCallId: String): Collection<String> = planIds.idsOf(toolCallId)
}
