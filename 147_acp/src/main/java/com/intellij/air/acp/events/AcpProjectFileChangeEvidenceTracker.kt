/*
 * Tracks which project files a tool call changed, using its diff content and tool kind, and
 * reports each change at most once. A caller wraps each update in beginUpdate and finishUpdate.
 * beginUpdate snapshots the status, the diff paths and the evidence. finishUpdate compares the new
 * state against that snapshot and records pending live evidence. consume, called on a final
 * status, returns only paths not yet published, or unknown evidence at most once, and then clears
 * the pending state. copy duplicates every field so the copy and the original change
 * independently.
 */
package com.intellij.air.acp.events

import com.agentclientprotocol.model.ToolCallContent
import com.agentclientprotocol.model.ToolCallStatus
import com.agentclientprotocol.model.ToolKind
import com.intellij.air.acp.models.AcpExactProjectFileChangeEvidence
import com.intellij.air.acp.models.AcpProjectFileChangeEvidence
import com.intellij.air.acp.models.AcpProjectFileChangeEvidencePolicy
import com.intellij.air.acp.models.AcpUnknownProjectFileChangeEvidence
import com.intellij.air.acp.models.PendingFileChangeUpdate
import com.intellij.air.acp.models.PendingLiveFileChangeEvidence
import com.intellij.air.acp.models.ToolCallStatusState

internal class AcpProjectFileChangeEvidenceTracker {
    /**
     * Set once any diff is recorded and never cleared, so currentEvidence keeps producing evidence
     * afterwards even for kinds that do not mutate.
     */
    private var hasDiffMutationEvidence = false
    /**
     * Accumulated diff paths in insertion order; duplicates collapse and the set only grows.
     */
    private var structuredMutationPaths = linkedSetOf<String>()
    /**
     * Evidence from the first update that changed or owned a mutation since the last consume, plus
     * whether any update owned it; null means nothing is waiting to be reported.
     */
    private var pendingLiveEvidence: PendingLiveFileChangeEvidence? = null
    /**
     * This field and publishedUnknown record what consume has already returned, so nothing is
     * reported twice.
     */
    private var publishedExactPaths = linkedSetOf<String>()
    private var publishedUnknown = false

    fun beginUpdate(
        evidencePolicy: AcpProjectFileChangeEvidencePolicy,
        kind: ToolKind?,
        status: ToolCallStatus?,
    ): PendingFileChangeUpdate? {
        if (evidencePolicy == AcpProjectFileChangeEvidencePolicy.SUPPRESS) return null
        // The path set is copied so that later recordStructuredMutationPaths calls cannot alter
        // the snapshot finishUpdate compares against.
        return PendingFileChangeUpdate(
            previousStatus = status,
            previousStructuredMutationPaths = structuredMutationPaths.toCollection(linkedSetOf()),
            previousEvidence = currentEvidence(kind),
        )
    }

    fun recordStructuredMutationPaths(content: List<ToolCallContent>) {
        // Only Diff entries count; other content kinds are ignored.
        val paths = content.filterIsInstance<ToolCallContent.Diff>().map(ToolCallContent.Diff::path)
        if (paths.isEmpty()) return
        hasDiffMutationEvidence = true
        structuredMutationPaths += paths
    }

    fun finishUpdate(pending: PendingFileChangeUpdate?, kind: ToolKind?, status: ToolCallStatus?) {
        if (pending == null) return
        val current = currentEvidence(kind)
        // For example, snapshot {a} and current {a, b} count as a change, but a null current
        // evidence alone never does.
        val mutationEvidenceChanged = (current != null && current != pending.previousEvidence) ||
            structuredMutationPaths.any { it !in pending.previousStructuredMutationPaths }
        // An in-progress update that brings no new evidence still claims the accumulated mutation
        // as its own, unless the call was already final.
        val confirmsAccumulatedMutation = status == ToolCallStatus.IN_PROGRESS &&
            !ToolCallStatusState.isFinal(pending.previousStatus) &&
            !mutationEvidenceChanged
        val becameTerminal = ToolCallStatusState.isFinal(status) &&
            !ToolCallStatusState.isFinal(pending.previousStatus)
        // Ownership needs existing evidence; without it, only a change creates pending live
        // evidence.
        val ownsMutation = current != null && (confirmsAccumulatedMutation || becameTerminal)
        if (mutationEvidenceChanged || ownsMutation) {
            // An existing pending entry keeps its earlier baseline, so evidence from several
            // updates is measured from the first of them; ownership, once set, stays set.
            val live = pendingLiveEvidence ?: PendingLiveFileChangeEvidence(pending.previousEvidence)
            pendingLiveEvidence = live.copy(ownsMutation = live.ownsMutation || ownsMutation)
        }
    }

    fun consume(
        evidencePolicy: AcpProjectFileChangeEvidencePolicy,
        kind: ToolKind?,
        status: ToolCallStatus?,
    ): AcpProjectFileChangeEvidence? {
        if (evidencePolicy == AcpProjectFileChangeEvidencePolicy.SUPPRESS) return null
        // Non-final statuses leave pending evidence in place for a later consume.
        if (!ToolCallStatusState.isFinal(status)) return null
        if (publishedUnknown) {
            // Once unknown evidence has been published, nothing more is reported.
            pendingLiveEvidence = null
            return null
        }
        val current = currentLiveEvidence(kind)
        val unpublished = when (current) {
            null -> null
            AcpUnknownProjectFileChangeEvidence -> {
                publishedUnknown = true
                AcpUnknownProjectFileChangeEvidence
            }
            is AcpExactProjectFileChangeEvidence -> {
                // For example, published {a} and current {a, b} return {b} and add b to the
                // published paths.
                val newPaths = current.paths.filterNot { it in publishedExactPaths }.toCollection(linkedSetOf())
                if (newPaths.isEmpty()) {
                    null
                } else {
                    publishedExactPaths += newPaths
                    AcpExactProjectFileChangeEvidence(newPaths)
                }
            }
        }
        // Pending state is cleared even when nothing new was returned, so the next report needs
        // another finishUpdate.
        pendingLiveEvidence = null
        return unpublished
    }

    fun copy(): AcpProjectFileChangeEvidenceTracker =
        AcpProjectFileChangeEvidenceTracker().also { copy ->
            copy.hasDiffMutationEvidence = hasDiffMutationEvidence
            copy.structuredMutationPaths = structuredMutationPaths.toCollection(linkedSetOf())
            // The baseline is rebuilt with a fresh path set so the two trackers share no
            // collections.
            copy.pendingLiveEvidence = pendingLiveEvidence?.copy(
                baseline = pendingLiveEvidence?.baseline?.let { baseline ->
                    when (baseline) {
                        AcpUnknownProjectFileChangeEvidence -> AcpUnknownProjectFileChangeEvidence
                        is AcpExactProjectFileChangeEvidence ->
                            AcpExactProjectFileChangeEvidence(baseline.paths.toCollection(linkedSetOf()))
                    }
                },
            )
            copy.publishedExactPaths = publishedExactPaths.toCollection(linkedSetOf())
            copy.publishedUnknown = publishedUnknown
        }

    // Returns null unless a diff was recorded or the kind mutates; blank paths,
    // a move without both paths, or no paths at all give unknown evidence.
    private fun currentEvidence(kind: ToolKind?): AcpProjectFileChangeEvidence? {
        if (!hasDiffMutationEvidence && kind !in MUTATING_KINDS) return null
        // Copied so the returned evidence does not follow later additions to the set.
        val paths = structuredMutationPaths.toCollection(linkedSetOf())
        if (paths.any(String::isBlank)) {
            return AcpUnknownProjectFileChangeEvidence
        }
        if (kind == ToolKind.MOVE && paths.size < 2) {
            return AcpUnknownProjectFileChangeEvidence
        }
        return if (paths.isNotEmpty()) {
            AcpExactProjectFileChangeEvidence(paths)
        } else {
            AcpUnknownProjectFileChangeEvidence
        }
    }

    // When the pending evidence owns the mutation, all current evidence is live;
    // otherwise only what grew since the baseline, or unknown evidence.
    private fun currentLiveEvidence(kind: ToolKind?): AcpProjectFileChangeEvidence? {
        val pending = pendingLiveEvidence ?: return null
        val current = currentEvidence(kind)
        if (pending.ownsMutation) {
            return current
        }
        return evidenceSincePendingLiveBaseline(current, pending.baseline)
            ?: if (current == AcpUnknownProjectFileChangeEvidence) current else null
    }

    private fun evidenceSincePendingLiveBaseline(
        current: AcpProjectFileChangeEvidence?,
        baseline: AcpProjectFileChangeEvidence?,
    ): AcpProjectFileChangeEvidence? =
        when {
            current == null -> null
            baseline == null -> current
            // An unknown current against an unknown baseline adds nothing, while exact evidence
            // after an unknown baseline is reported in full.
            current == AcpUnknownProjectFileChangeEvidence &&
                baseline == AcpUnknownProjectFileChangeEvidence -> null
            current == AcpUnknownProjectFileChangeEvidence -> AcpUnknownProjectFileChangeEvidence
            baseline == AcpUnknownProjectFileChangeEvidence -> current
            else -> {
                // Both values are exact here, because the earlier branches cover every null and
                // unknown case.
                current as AcpExactProjectFileChangeEvidence
                baseline as AcpExactProjectFileChangeEvidence
                // For example, baseline {a} and current {a, b} give {b}, while baseline {a} and
                // current {a} give null.
                val newPaths = current.paths.filterNot { it in baseline.paths }.toCollection(linkedSetOf())
                newPaths.takeIf { it.isNotEmpty() }?.let(::AcpExactProjectFileChangeEvidence)
            }
        }

    private companion object {
        /**
         * Kinds that produce evidence even before any diff is recorded.
         */
        val MUTATING_KINDS = setOf(ToolKind.EDIT, ToolKind.DELETE, ToolKind.MOVE)
    }
}
