package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.air.codeNotes.api.model.CodeNoteId
import com.intellij.air.codeNotes.api.model.CodeNoteRecipient
import com.intellij.air.codeNotes.api.model.Finding

/**
 * One intent the user expressed on a code-note UI surface — "comment here",
 * "edit #42 to ...", "delete #42", etc.
 */
sealed interface CodeNoteAction {

    // ---- Creating ----------------------------------------------------------
    // Actions that bring a record into existence. `Comment` anchors a fresh
    // finding; `Restore` reattaches an existing `Finding`.

    /** User leaves a new comment anchored in the code. */
    data class Comment(
        val anchor: Anchor,
        val text: String,
        val recipient: CodeNoteRecipient? = null,
        /** Optional provenance (see [CodeNoteOrigin]); `null` by default. */
        val origin: CodeNoteOrigin? = null,
    ) : Creating

    /** Reattach a previously-observed [Finding]. */
    data class Restore(val finding: Finding) : Creating

    // ---- Existing findings -------------------------------------------------

    /** User edits the text of an existing finding. */
    data class Edit(
        override val findingId: CodeNoteId,
        val text: String,
    ) : OnFinding

    /** User deletes a finding. */
    data class Delete(
        override val findingId: CodeNoteId,
    ) : OnFinding

    /** User re-anchors a finding. */
    data class SetAnchor(
        override val findingId: CodeNoteId,
        val anchor: Anchor,
    ) : OnFinding

    /** User sets or clears the intended recipient on an existing finding. */
    data class SetRecipient(
        override val findingId: CodeNoteId,
        val recipient: CodeNoteRecipient?,
    ) : OnFinding

    /** User marks a finding as sent to a [recipient]. */
    data class MarkSent(
        override val findingId: CodeNoteId,
        val recipient: CodeNoteRecipient,
    ) : OnFinding

    // ---- Bases -------------------------------------------------------------

    /** Actions that target an existing finding. */
    sealed interface OnFinding : CodeNoteAction {
        /**
         * Every OnFinding subtype overrides this, so a handler can find the target finding by id
         * without matching the concrete action type. Creating actions carry no id, because their
         * record does not exist yet; Restore instead carries the whole Finding.
         */
        val findingId: CodeNoteId
    }

    /** Actions that bring a new finding into existence. */
    sealed interface Creating : CodeNoteAction
}
