/*
 * Lets each parent restrict which note actions, writes and aggregate states are permitted; every
 * check defaults to allowing, so implementers override only the rules they need.
 */
package com.intellij.air.codeNotes.data.backend.api

import com.intellij.air.codeNotes.api.CodeNoteAction
import com.intellij.air.codeNotes.api.CodeNoteActionKind
import com.intellij.air.codeNotes.api.CodeNoteParentRef
import com.intellij.air.codeNotes.api.CodeNoteWrite
import com.intellij.air.codeNotes.api.model.Finding

interface CodeNoteParentPolicy {
  fun isAllowed(parent: CodeNoteParentRef, kind: CodeNoteActionKind, finding: Finding?, action: CodeNoteAction? = null): Boolean = true
  /**
   * The only member without a default, so each policy must supply it.
   */
  val mutation: CodeNoteMutationPolicy
  fun validateMutation(parent: CodeNoteParentRef, finding: Finding?, action: CodeNoteAction, write: CodeNoteWrite): CodeNoteMutationValidation = CodeNoteMutationValidation.Allowed
  fun validateAggregate(state: CodeNoteAggregateState): CodeNoteMutationValidation = CodeNoteMutationValidation.Allowed

  companion object {
    /**
     * Fallback returned by CodeNoteParentProvider.getPolicy; it allows everything and uses the
     * default mutation flags.
     */
    val default: CodeNoteParentPolicy = object : CodeNoteParentPolicy {
      override val mutation: CodeNoteMutationPolicy = CodeNoteMutationPolicy()
    }
  }
}
