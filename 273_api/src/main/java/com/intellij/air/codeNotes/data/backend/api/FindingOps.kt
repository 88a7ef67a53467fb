package com.intellij.air.codeNotes.data.backend.api

import com.intellij.air.codeNotes.api.CodeNoteAction
import com.intellij.air.codeNotes.api.CodeNoteProblem
import com.intellij.air.codeNotes.api.CodeNotePushRequest
import com.intellij.air.codeNotes.api.CodeNoteWrite
import com.intellij.air.codeNotes.api.isSent
import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.air.codeNotes.api.model.Author
import com.intellij.air.codeNotes.api.model.CodeNoteRecipient
import com.intellij.air.codeNotes.api.model.Entry
import com.intellij.air.codeNotes.api.model.Finding

/**
 * Decision helpers that validate one change and apply it to a copy of a finding.
 *
 * They throw [FindingMutationException] for rules that depend on the current finding state
 * (an already-sent note, a held note, a blank recipient) and for write mode / action-shape
 * contradictions.
 */
object FindingOps {

  /**
   * Validates a finding and returns it unchanged. The text must be non-blank;
   * a recipient must be non-blank or absent.
   */
  fun normalizeFinding(finding: Finding): Finding {
    if (finding.text.isBlank()) invalid("finding text must be non-empty")
    // A null recipient passes; only a present but whitespace-only value fails.
    if (finding.recipient?.value?.isBlank() == true) invalid("recipient must be non-empty")
    return finding
  }

  /**
   * Applies an edit: the new text replaces the old one and an "update-finding" entry is
   * appended to the transcript.
   *
   * @throws FindingMutationException blank text
   */
  fun applyEdit(existing: Finding, text: String, author: Author, now: String, entryId: String): Finding {
    if (text.isBlank()) invalid("update-finding text must be non-empty")
    val entry = Entry(entryId, now, author, "update-finding")
    // The new entry goes after all existing ones, so the transcript stays in append order.
    return existing.copy(text = text, entries = existing.entries + entry)
  }

  /** Moves [existing] to [anchor]; appends no transcript entry. */
  fun applySetAnchor(existing: Finding, anchor: Anchor): Finding = existing.copy(anchor = anchor)

  /**
   * Sets or clears the recipient.
   *
   * @throws FindingMutationException the recipient is blank (clearing is an explicit `null`),
   * or the note is sent ("a sent note keeps its recipient")
   */
  fun applySetRecipient(existing: Finding, recipient: CodeNoteRecipient?): Finding {
    // This runs before the blank check, so a sent note rejects clearing with null as well.
    if (existing.isSent()) invalid("a sent note keeps its recipient")
    if (recipient?.value?.isBlank() == true) invalid("recipient must be non-empty")
    return existing.copy(recipient = recipient)
  }

  /**
   * Marks the note sent for [recipient] and appends a "sent" entry to the transcript.
   *
   * @throws FindingMutationException blank recipient, a held note (another recipient's), or a
   * sent note
   */
  fun applyMarkSent(existing: Finding, recipient: CodeNoteRecipient, author: Author, now: String, entryId: String): Finding {
    if (recipient.value.isBlank()) invalid("recipient must be non-empty")
    // Checks run in order and the first failure decides the message, so a sent note reports
    // "already sent" whatever its recipient.
    if (existing.isSent()) invalid("the note is already sent")
    // A note with no recipient can be sent to anyone, and one already holding the same recipient
    // passes. Only a different recipient is rejected.
    if (existing.recipient != null && existing.recipient != recipient) invalid("another recipient holds the note")
    val entry = Entry(entryId, now, author, "sent", recipient)
    return existing.copy(entries = existing.entries + entry, recipient = recipient)
  }

  /**
   * Rejects batches whose shape alone is contradictory:
   * - **Authored** batches have exactly one action. An authored action must not be a
   *   `SetAnchor`, a `Creating` action must not carry `expected`, and an `OnFinding` action
   *   must match the id of `expected` when one is given.
   * - **Maintenance** batches contain only `SetAnchor` actions and no `expected`.
   *
   * @throws FindingMutationException the shape is contradictory
   */
  fun validateBatchShape(request: CodeNotePushRequest) {
    val actions = request.actions
    if (actions.isEmpty()) invalid("actions must be non-empty")
    when (request.write) {
      CodeNoteWrite.Maintenance -> {
        // One non-SetAnchor action rejects the whole batch, not just that action.
        if (request.expected != null || actions.any { it !is CodeNoteAction.SetAnchor })
          invalid("maintenance batches may contain only SetAnchor actions and no expected finding")
      }
      is CodeNoteWrite.Authored -> {
        // Checking the size first matters: single() throws IllegalArgumentException on more than
        // one element, so this keeps every shape failure a FindingMutationException. The empty
        // case was already rejected above.
        if (actions.size != 1) invalid("an authored batch carries exactly one action")
        when (val action = actions.single()) {
          is CodeNoteAction.SetAnchor -> invalid("authored batches may not contain SetAnchor actions")
          is CodeNoteAction.Creating -> if (request.expected != null)
            invalid("creating actions may not carry an expected finding")
          is CodeNoteAction.OnFinding -> if (request.expected != null && action.findingId != request.expected?.id)
            invalid("expected finding must match the action finding id")
        }
      }
    }
  }

  /** Throws a validation failure as [FindingMutationException] for the backend to translate. */
  private fun invalid(message: String): Nothing = throw FindingMutationException(CodeNoteProblem.InvalidAction(message))
}
