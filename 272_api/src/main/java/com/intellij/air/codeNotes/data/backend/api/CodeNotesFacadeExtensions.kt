/*
 * Builds push requests for common writes and sends each one through CodeNotesFacade.push.
 * updateAnchors groups the updates by parent and sends one Maintenance push per parent. In a
 * partial result, each rejected index points into that parent's update list; a failure marks all
 * of that parent's updates with its single problem; an applied push adds nothing. For example,
 * parent A with u1 and u2 rejecting index 1, and parent B with u3 failing with P, yields {u2:
 * problem, u3: P}. Empty input sends no push and returns an empty map.
 */
package com.intellij.air.codeNotes.data.backend.api

import com.intellij.air.codeNotes.api.CodeNoteAction
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNoteProblem
import com.intellij.air.codeNotes.api.CodeNotePushRequest
import com.intellij.air.codeNotes.api.CodeNotePushResult
import com.intellij.air.codeNotes.api.CodeNoteWrite
import com.intellij.air.codeNotes.api.FindingPointer
import com.intellij.air.codeNotes.api.anchor.Anchor
import com.intellij.air.codeNotes.api.model.Author
import com.intellij.air.codeNotes.api.model.Finding

/**
 * The parent and the finding id both come from pointer; expected is forwarded as expectedFinding
 * and is null by default.
 */
suspend fun CodeNotesFacade.reply(
  pointer: FindingPointer,
  text: String,
  author: Author,
  expected: Finding? = null,
): CodeNotePushResult = push(CodeNotePushRequest(
  parent = pointer.parent,
  write = CodeNoteWrite.Authored(author),
  actions = listOf(CodeNoteAction.Reply(pointer.findingId, text)),
  expectedFinding = expected,
))

/**
 * Unlike reply, this targets an anchor rather than an existing finding and sets no expected
 * finding.
 */
suspend fun CodeNotesFacade.createNote(
  parent: CodeNoteParentRef,
  anchor: Anchor,
  text: String,
  author: Author,
): CodeNotePushResult = push(CodeNotePushRequest(
  parent = parent,
  write = CodeNoteWrite.Authored(author),
  actions = listOf(CodeNoteAction.Comment(anchor, text)),
))

/** Pushes anchor updates grouped by parent and returns the rejected ones with their problems. */
suspend fun CodeNotesFacade.updateAnchors(
  updates: List<CodeNoteAnchorUpdate>,
): Map<FindingPointer, CodeNoteProblem> =
  updates.groupBy { it.pointer.parent }.flatMap { (parent, parentUpdates) ->
    when (val result = push(CodeNotePushRequest(
      parent = parent,
      write = CodeNoteWrite.Maintenance,
      actions = parentUpdates.map { CodeNoteAction.SetAnchor(it.pointer.findingId, it.anchor) },
    ))) {
      is CodeNotePushResult.Applied -> emptyList()
      is CodeNotePushResult.PartiallyApplied -> result.rejected.map { (index, problem) ->
        parentUpdates[index].pointer to problem
      }
      is CodeNotePushResult.Failed -> parentUpdates.map { it.pointer to result.problem }
    }
  }.toMap()
