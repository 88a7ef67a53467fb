/*
 * Represents a push outcome as one of three cases: fully applied, partially applied with rejected
 * problems per integer key, or failed with one problem.
 */
package com.intellij.air.codeNotes.api

import com.intellij.air.codeNotes.api.model.CodeNoteId

sealed interface CodeNotePushResult {
  /**
   * An Applied result built without arguments reports no created finding ids.
   */
  data class Applied(val createdFindingIds: List<CodeNoteId> = emptyList()) : CodeNotePushResult
  data class PartiallyApplied(val rejected: Map<Int, CodeNoteProblem>) : CodeNotePushResult
  data class Failed(val problem: CodeNoteProblem) : CodeNotePushResult
}
