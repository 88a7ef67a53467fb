/*
 * Models the requests that can be made on code notes as a closed set of immutable values: Comment
 * and ImportFinding bring in a new note, while each OnFinding variant targets an existing finding
 * by its findingId. Because the hierarchy is sealed, a when over CodeNoteAction can be exhaustive
 * without an else branch.
 */
package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.air.codeNotes.api.model.Facet
import com.intellij.air.codeNotes.api.model.Finding
import com.intellij.air.codeNotes.api.model.FindingStatus
import com.intellij.air.codeNotes.api.model.Fix
import com.intellij.air.codeNotes.api.model.Severity

sealed interface CodeNoteAction {

    data class Comment(
        val anchor: Anchor,
        val text: String,
        val severity: Severity? = null,
        val source: String? = null,
        val fixes: List<Fix>? = null,
        val facets: List<Facet>? = null,
    ) : CodeNoteAction

    data class ImportFinding(val finding: Finding) : CodeNoteAction

    /**
     * Shared parent of the variants that act on an existing finding, so a caller can match on
     * OnFinding and read findingId without knowing the exact variant.
     */
    sealed interface OnFinding : CodeNoteAction {
        val findingId: String
    }

    data class Edit(
        override val findingId: String,
        val text: String? = null,
        val severity: Severity? = null,
        val fixes: List<Fix>? = null,
        val facets: List<Facet>? = null,
    ) : OnFinding

    data class Reply(override val findingId: String, val text: String) : OnFinding

    data class SetStatus(override val findingId: String, val status: FindingStatus) : OnFinding

    data class Delete(override val findingId: String) : OnFinding

    data class EditEntry(override val findingId: String, val entryId: String, val text: String) : OnFinding

    data class DeleteEntry(override val findingId: String, val entryId: String) : OnFinding

    data class SetAnchor(override val findingId: String, val anchor: Anchor) : OnFinding
}
