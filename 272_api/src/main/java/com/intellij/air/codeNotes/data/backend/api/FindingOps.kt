/*
 * Validates and normalizes incoming findings, fixes, facets and actions, then applies each action
 * to an immutable Finding. Each application returns a copy plus an ActionOutcome describing it.
 * Validation failures go through invalid, which throws FindingMutationException wrapping
 * CodeNoteProblem.InvalidAction, so callers see one error type. applyAction expects actions that
 * normalizeAction has already checked: it turns severity and status strings straight into enums
 * with valueOf. CodeNoteMutationPolicy decides whether conversational entries and previous-status
 * history are written. The recorded history is what applyDeleteEntry later reads, through
 * recomputeStatusAfterRemoval, to rebuild status and staleAt when a status entry is deleted.
 */
package com.intellij.air.codeNotes.data.backend.api

import com.intellij.air.codeNotes.api.CodeNoteAction
import com.intellij.air.codeNotes.api.CodeNoteProblem
import com.intellij.air.codeNotes.api.CodeNotePushRequest
import com.intellij.air.codeNotes.api.CodeNoteWrite
import com.intellij.air.codeNotes.api.FindingAction
import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.air.codeNotes.api.model.Author
import com.intellij.air.codeNotes.api.model.Entry
import com.intellij.air.codeNotes.api.model.Facet
import com.intellij.air.codeNotes.api.model.Finding
import com.intellij.air.codeNotes.api.model.FindingStatus
import com.intellij.air.codeNotes.api.model.Fix
import com.intellij.air.codeNotes.api.model.FixType
import com.intellij.air.codeNotes.api.model.Severity

/**
 * Holds no state; every function works only on its arguments and returns new copies instead of
 * mutating a Finding.
 */
internal object FindingOps {
    // Restores the status from before the queued status entries, then replays the ones that remain.
    fun recomputeStatusAfterRemoval(
        finding: Finding,
        removed: Entry,
        queuedStatusEntriesBeforeRemoval: List<Entry>
    ): Finding {
        // The earliest queued entry's previousStatus is the status before the whole batch, so it
        // wins over the removed entry's own. Example: A moves open to stale and B moves stale to
        // resolved. Deleting A restores "open" from A, then replays B, giving resolved. If history
        // was not recorded, previousStatus is null and the current status is kept.
        val earliest = queuedStatusEntriesBeforeRemoval.firstOrNull()
        var status = parseFindingStatus(earliest?.previousStatus ?: removed.previousStatus) ?: finding.status
        // staleAt follows the same fallback as status. When an earliest queued entry exists, its
        // previousStaleAt is used even if that value is null.
        var staleAt = when {
            earliest != null -> earliest.previousStaleAt
            removed.previousStatus != null -> removed.previousStaleAt
            else -> finding.staleAt
        }
        queuedStatusEntriesBeforeRemoval
            .filterNot { it.id == removed.id }
            .forEach { entry ->
                val next = parseFindingStatus(entry.text) ?: return@forEach
                status = next
                // Mirrors the staleAt rule in applyAction's UpdateStatus branch, except STALE
                // takes the replayed entry's timestamp rather than the current time.
                staleAt = when (next) {
                    FindingStatus.STALE -> entry.timestamp
                    FindingStatus.OPEN -> null
                    FindingStatus.RESOLVED -> staleAt
                }
            }
        return finding.copy(status = status, staleAt = staleAt)
    }

    /**
     * Matching ignores case. Null input gives null, while any other unknown string throws rather
     * than returning null.
     */
    fun parseFindingStatus(status: String?): FindingStatus? = when (status?.lowercase()) {
        null -> null
        "resolved" -> FindingStatus.RESOLVED
        "open" -> FindingStatus.OPEN
        "stale" -> FindingStatus.STALE
        else -> invalid("invalid finding status '${status}'")
    }

    /**
     * Rejects blank text and a present-but-blank source, validates severity and fixes, and returns
     * a copy with fixes and facets normalized.
     */
    fun normalizeFinding(finding: Finding): Finding {
        if (finding.text.isBlank()) {
            invalid("finding text must be non-empty")
        }
        if (finding.source?.isBlank() == true) {
            invalid("sourceSkill must be non-empty when present")
        }
        finding.severity?.let { validateSeverity(it.name.lowercase()) }

        // An empty facets list is stored as null, so a finding never keeps an empty facets list.
        return finding.copy(
            quickFixes = finding.quickFixes?.normalizeFixes(),
            facets = finding.facets?.normalizeOptionalFacets()?.takeIf { it.isNotEmpty() }
        )
    }

    /**
     * Only Update and UpdateStatus are rewritten, with severity and status lowercased. Unlike
     * normalizeFinding, an empty Update facets list is kept, because applyAction reads it as
     * "clear facets".
     */
    fun normalizeAction(action: FindingAction): FindingAction = when (action) {
        is FindingAction.Reply -> {
            if (action.text.isBlank()) invalid("reply text must be non-empty")
            action
        }
        is FindingAction.Update -> {
            if (action.text?.isBlank() == true) invalid("update-finding text must be non-empty when present")
            action.severity?.let { validateSeverity(it) }
            action.copy(
                severity = action.severity?.lowercase(),
                quickFixes = action.quickFixes?.normalizeFixes(),
                facets = action.facets?.normalizeFacets()
            )
        }
        is FindingAction.ApplyFix -> {
            if (action.fixId.isBlank()) invalid("apply-fix requires non-empty fixId")
            action
        }
        is FindingAction.RequestFix -> {
            if (action.fixId.isBlank()) invalid("fix-selection requires non-empty fixId")
            action
        }
        is FindingAction.SkipFix -> {
            if (action.fixId.isBlank()) invalid("skip-fix requires non-empty fixId")
            if (action.reason.isBlank()) invalid("skip-fix requires non-empty reason")
            action
        }
        is FindingAction.UpdateStatus -> {
            validateFindingStatus(action.status)
            action.copy(status = action.status.lowercase())
        }
        is FindingAction.EditEntry -> {
            if (action.entryId.isBlank()) invalid("entry id must be non-empty")
            if (action.text.isBlank()) invalid("entry text must be non-empty")
            action
        }
    }

    /**
     * Reopens only while a session is in progress and the author is a user. Only Reply or
     * RequestFix on a resolved or stale finding triggers it, and no entry is added for the reopen.
     */
    fun reopenOnUserEngagement(
        sessionInProgress: Boolean,
        author: Author,
        action: FindingAction,
        finding: Finding
    ): Finding {
        if (!sessionInProgress || author !is Author.User) return finding
        val engagement = action is FindingAction.Reply || action is FindingAction.RequestFix
        return if (engagement && (finding.status == FindingStatus.RESOLVED || finding.status == FindingStatus.STALE)) {
            finding.copy(status = FindingStatus.OPEN)
        } else {
            finding
        }
    }

    /**
     * Each branch builds its entry from entryId, now, turnId and author. Reply and Update entries
     * depend on policy.recordConversationalEntries, while fix and status entries are always
     * appended.
     */
    fun applyAction(
        existing: Finding,
        action: FindingAction,
        turnId: String,
        author: Author,
        now: String,
        entryId: String,
        policy: CodeNoteMutationPolicy
    ): ActionOutcome = when (action) {
        is FindingAction.Reply -> {
            val entry = Entry(entryId, now, turnId, author, "reply", action.text)
            ActionOutcome(
                existing.copy(
                    anchor = action.anchor ?: existing.anchor,
                    entries = if (policy.recordConversationalEntries) existing.entries + entry else existing.entries
                ),
                "reply"
            )
        }
        is FindingAction.Update -> {
            // An update that carries only an anchor counts as a relocation and leaves the entry
            // history untouched.
            val anchorOnly = action.anchor != null &&
                action.text == null &&
                action.severity == null &&
                action.quickFixes == null &&
                action.facets == null
            val updated = existing.copy(
                anchor = action.anchor ?: existing.anchor,
                text = action.text ?: existing.text,
                severity = action.severity?.let { Severity.valueOf(it.uppercase()) } ?: existing.severity,
                quickFixes = action.quickFixes ?: existing.quickFixes,
                entries = if (anchorOnly || !policy.recordConversationalEntries) {
                    existing.entries
                } else {
                    existing.entries + Entry(entryId, now, turnId, author, "update-finding")
                },
                facets = action.facets.let { newFacets ->
                    when {
                        newFacets == null -> existing.facets
                        newFacets.isEmpty() -> null
                        else -> newFacets
                    }
                }
            )
            ActionOutcome(updated, "update-finding")
        }
        is FindingAction.ApplyFix -> {
            // The comparison with false is true both when quickFixes is null and when no fix has
            // this id. Example: quickFixes null gives null != false, which is true, so it throws.
            if (existing.quickFixes?.none { it.id == action.fixId } != false) {
                invalid("unknown fixId: ${action.fixId}")
            }
            val entry = Entry(entryId, now, turnId, author, "fix-applied", fixId = action.fixId)
            ActionOutcome(
                existing.copy(anchor = action.anchor ?: existing.anchor, entries = existing.entries + entry),
                "apply-fix",
                applied = true
            )
        }
        is FindingAction.RequestFix -> {
            if (existing.quickFixes?.none { it.id == action.fixId } != false) {
                invalid("unknown fixId: ${action.fixId}")
            }
            val entry = Entry(entryId, now, turnId, author, "fix-selection", fixId = action.fixId)
            ActionOutcome(existing.copy(entries = existing.entries + entry), "fix-selection")
        }
        is FindingAction.SkipFix -> {
            val entry = Entry(
                id = entryId,
                timestamp = now,
                turnId = turnId,
                author = author,
                type = "fix-skipped",
                fixId = action.fixId,
                reason = action.reason,
                supersededBy = action.supersededBy
            )
            // applied = false separates a skipped fix from an applied one (true) and from non-fix
            // actions (null).
            ActionOutcome(existing.copy(entries = existing.entries + entry), "skip-fix", applied = false)
        }
        is FindingAction.UpdateStatus -> {
            // Assumes the status string was already validated; an unknown name would make valueOf
            // throw.
            val newStatus = FindingStatus.valueOf(action.status.uppercase())
            // Setting the current status again writes no entry and reports changed = false.
            if (newStatus == existing.status) {
                ActionOutcome(existing, "update-status", changed = false)
            } else {
                val entry = Entry(
                    entryId,
                    now,
                    turnId,
                    author,
                    "update-status",
                    text = action.status,
                    previousStatus = existing.status.name.lowercase().takeIf { policy.recordStatusHistory },
                    previousStaleAt = existing.staleAt.takeIf { policy.recordStatusHistory }
                )
                ActionOutcome(
                    existing.copy(
                        status = newStatus,
                        entries = existing.entries + entry,
                        staleAt = when (newStatus) {
                            FindingStatus.STALE -> now
                            FindingStatus.OPEN -> null
                            FindingStatus.RESOLVED -> existing.staleAt
                        }
                    ),
                    "update-status"
                )
            }
        }
        is FindingAction.EditEntry -> ActionOutcome(applyEditEntry(existing, action.entryId, action.text), "edit-entry")
    }

    /**
     * type names the action kind. applied is set only for ApplyFix and SkipFix, and changed is
     * false only for a status update that matched the existing status.
     */
    data class ActionOutcome(
        val finding: Finding,
        val type: String,
        val applied: Boolean? = null,
        val changed: Boolean = true
    )

    /**
     * Each fix must carry exactly one of prompt or diff. Its type is inferred from that payload
     * and must agree with any explicit type. quickFixType is accepted only as null or "quick_fix"
     * and is dropped from the result.
     */
    private fun List<Fix>.normalizeFixes(): List<Fix> = map { fix ->
        if (fix.id.isBlank()) invalid("fix id must be non-empty")
        if (fix.label.isBlank()) invalid("fix label must be non-empty")
        if (fix.quickFixType != null && fix.quickFixType != "quick_fix") {
            invalid("fix quickFixType is obsolete; omit it or pass 'quick_fix'")
        }

        val hasPrompt = fix.prompt != null
        val hasDiff = fix.diff != null
        /**
         * Equal flags cover both cases that fail: both payloads present, or neither.
         */
        if (hasPrompt == hasDiff) invalid("fix must contain exactly one of prompt or diff")
        val type = if (hasPrompt) FixType.PROMPT else FixType.DIFF
        val explicitType = fix.type
        if (explicitType != null && explicitType != type) {
            invalid("fix type '${explicitType.name.lowercase()}' conflicts with provided ${type.name.lowercase()} payload")
        }
        when (type) {
            FixType.PROMPT -> if (fix.prompt.isNullOrBlank()) invalid("fix prompt must be non-empty")
            FixType.DIFF -> if (fix.diff.isNullOrBlank()) invalid("fix diff must be non-empty")
        }
        fix.copy(type = type, quickFixType = null)
    }

    /**
     * The index i is put into each message so the caller can find the bad facet. Confidence, when
     * present, must lie in 0.0 to 1.0 inclusive. Valid facets are returned unchanged.
     */
    private fun List<Facet>.normalizeFacets(): List<Facet> = mapIndexed { i, facet ->
        if (facet.type.isBlank()) invalid("facets[$i].type must be non-empty")
        if (facet.type in reservedFacetTypes) invalid("facets[$i].type '${facet.type}' duplicates a first-class field")
        if (facet.value.isBlank()) invalid("facets[$i].value must be non-empty")
        if (facet.confidence?.let { it !in 0.0..1.0 } == true) {
            invalid("facets[$i].confidence must be between 0 and 1")
        }
        facet
    }

    private fun List<Facet>?.normalizeOptionalFacets(): List<Facet>? = this?.normalizeFacets()

    /**
     * Accepts any letter case; the error message echoes the input as given.
     */
    private fun validateSeverity(severity: String) {
        val normalized = severity.lowercase()
        if (normalized !in setOf("critical", "warning", "suggestion", "info")) {
            invalid("invalid severity '$severity'; expected one of ${setOf("critical", "warning", "suggestion", "info")}")
        }
    }

    private fun validateFindingStatus(status: String) {
        val normalized = status.lowercase()
        if (normalized !in setOf("open", "resolved", "stale")) {
            invalid("invalid finding status '$status'; expected one of ${setOf("open", "resolved", "stale")}")
        }
    }

    /**
     * Replaces only the text of the first entry with this id, keeping its position and metadata.
     * The blank checks repeat normalizeAction's, so direct callers get the same validation.
     */
    fun applyEditEntry(
        existing: Finding,
        entryId: String,
        text: String
    ): Finding {
        if (entryId.isBlank()) invalid("entry id must be non-empty")
        if (text.isBlank()) invalid("entry text must be non-empty")

        val index = existing.entries.indexOfFirst { it.id == entryId }
        if (index < 0) invalid("entry not found: $entryId")

        val nextEntries = existing.entries.toMutableList()
        nextEntries[index] = nextEntries[index].copy(text = text)
        return existing.copy(entries = nextEntries)
    }

    /**
     * Deleting a non-status entry just drops it. Deleting an update-status entry also recomputes
     * status and staleAt, since that entry may have set them.
     */
    fun applyDeleteEntry(existing: Finding, entryId: String): Finding {
        if (entryId.isBlank()) invalid("entry id must be non-empty")
        val index = existing.entries.indexOfFirst { it.id == entryId }
        if (index < 0) invalid("entry not found: $entryId")

        val entry = existing.entries[index]
        val nextEntries = existing.entries.toMutableList().apply { removeAt(index) }
        if (entry.type != "update-status") return existing.copy(entries = nextEntries)

        // Filters the list from before removal, so the deleted entry is included and list order is
        // kept. That lets the earliest entry of the batch provide the pre-batch status. A batch is
        // the same turn, same user-or-not side, and update-status type.
        val queuedStatusEntries = existing.entries.filter { queued ->
            queued.turnId == entry.turnId &&
                (queued.author is Author.User) == (entry.author is Author.User) &&
                queued.type == "update-status"
        }
        // The finding passed in already lacks the deleted entry, so its replay skip only matters
        // for the queued list.
        return recomputeStatusAfterRemoval(
            finding = existing.copy(entries = nextEntries),
            removed = entry,
            queuedStatusEntriesBeforeRemoval = queuedStatusEntries
        )
    }

    fun applySetAnchor(existing: Finding, anchor: Anchor): Finding = existing.copy(anchor = anchor)

    /**
     * Only Edit, SetStatus and Reply map to a FindingAction; every other kind returns null. Enum
     * severity and status become lowercase strings to match what normalizeAction produces.
     */
    fun toFindingAction(action: CodeNoteAction): FindingAction? = when (action) {
        is CodeNoteAction.Edit -> FindingAction.Update(
            text = action.text,
            severity = action.severity?.name?.lowercase(),
            quickFixes = action.fixes,
            facets = action.facets
        )
        is CodeNoteAction.SetStatus -> FindingAction.UpdateStatus(action.status.name.lowercase())
        is CodeNoteAction.Reply -> FindingAction.Reply(action.text)
        is CodeNoteAction.Comment,
        is CodeNoteAction.ImportFinding,
        is CodeNoteAction.Delete,
        is CodeNoteAction.EditEntry,
        is CodeNoteAction.DeleteEntry,
        is CodeNoteAction.SetAnchor -> null
    }

    /**
     * A maintenance batch may hold only SetAnchor actions and no expected finding. An authored
     * batch holds exactly one action, which is not SetAnchor, and may carry an expected finding
     * only when that action targets the same finding id.
     */
    fun validateBatchShape(request: CodeNotePushRequest) {
        if (request.actions.isEmpty()) invalid("actions must be non-empty")
        when (request.write) {
            CodeNoteWrite.Maintenance -> {
                if (request.expected != null || request.actions.any { it !is CodeNoteAction.SetAnchor }) {
                    invalid("maintenance batches may contain only SetAnchor actions and no expected finding")
                }
            }
            is CodeNoteWrite.Authored -> {
                if (request.actions.size != 1) invalid("an authored batch carries exactly one action")
                val action = request.actions.single()
                if (action is CodeNoteAction.SetAnchor) invalid("authored batches may not contain SetAnchor actions")
                request.expected?.let { expected ->
                    if (action is CodeNoteAction.Comment || action is CodeNoteAction.ImportFinding) {
                        invalid("creating actions may not carry an expected finding")
                    }
                    // Comment and ImportFinding were rejected above, so this catches any other
                    // action that is not an OnFinding, plus id mismatches.
                    if (action !is CodeNoteAction.OnFinding || action.findingId != expected.id) {
                        invalid("expected finding must match the action finding id")
                    }
                }
            }
        }
    }

    /**
     * Returning Nothing lets calls stand in expression positions, such as the else branch of
     * parseFindingStatus.
     */
    private fun invalid(message: String): Nothing {
        throw FindingMutationException(CodeNoteProblem.InvalidAction(message))
    }

    // Facet types that would duplicate first-class finding fields.
    private val reservedFacetTypes = setOf(
        "severity", "status", "anchor", "author", "sourceSkill", "sourceAgent"
    )
}
