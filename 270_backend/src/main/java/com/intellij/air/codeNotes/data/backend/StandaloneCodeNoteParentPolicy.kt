/*
 * Decides whether a pending aggregate write may commit. Maintenance writes and writes that create
 * nothing pass. Otherwise each newly created finding is compared against all other findings by
 * anchor and trimmed text.
 */
package com.intellij.air.codeNotes.data.backend

import com.intellij.air.codeNotes.api.CodeNoteProblem
import com.intellij.air.codeNotes.api.CodeNoteWrite
import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.air.codeNotes.api.model.Finding
import com.intellij.air.codeNotes.data.backend.api.CodeNoteAggregateState
import com.intellij.air.codeNotes.data.backend.api.CodeNoteMutationPolicy
import com.intellij.air.codeNotes.data.backend.api.CodeNoteMutationValidation
import com.intellij.air.codeNotes.data.backend.api.CodeNoteParentPolicy
import com.intellij.air.codeNotes.data.backend.api.CodeNotesDataBackendApiBundle

/**
 * Policy for standalone parents: default mutation rights, and newly created findings are
 * rejected when they duplicate another finding's anchor and trimmed text.
 */
object StandaloneCodeNoteParentPolicy : CodeNoteParentPolicy {
    override val mutation: CodeNoteMutationPolicy = CodeNoteMutationPolicy()

    override fun validateAggregate(state: CodeNoteAggregateState): CodeNoteMutationValidation {
        if (state.write is CodeNoteWrite.Maintenance || state.created.isEmpty()) return CodeNoteMutationValidation.Allowed
        // Starts with the keys of findings that are not new in this write. New findings are then
        // added one at a time, so two new findings with the same key also clash.
        val committed = HashSet<DuplicateKey>()
        state.findings.filterNot { it.id in state.created }.forEach { committed += duplicateKey(it) }
        // Example: an existing finding "Fix this" and a new " Fix this " on the same anchor give
        // equal keys. add then returns false, and the write is rejected as a conflict.
        state.findings.filter { it.id in state.created }.forEach { finding ->
            if (!committed.add(duplicateKey(finding))) return CodeNoteMutationValidation.Rejected(
                CodeNoteProblem.Conflict(CodeNotesDataBackendApiBundle.message("storage.finding.duplicate"))
            )
        }
        return CodeNoteMutationValidation.Allowed
    }

    /**
     * Only leading and trailing whitespace is ignored, so case and inner spacing still make
     * findings distinct.
     */
    private fun duplicateKey(finding: Finding): DuplicateKey = DuplicateKey(finding.anchor, finding.text.trim())
    /**
     * As a data class, its equality and hashing cover both fields and rely on Anchor's own equals.
     */
    private data class DuplicateKey(val anchor: Anchor, val text: String)
}
