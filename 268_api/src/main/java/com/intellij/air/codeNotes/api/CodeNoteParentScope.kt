/*
 * Filters parent refs for lookup helpers in one of three ways: accept every ref, accept refs with
 * a given typeId, or accept only one given ref.
 */
package com.intellij.air.codeNotes.api

/**
 * Narrowing scope for parent-ref lookup helpers.
 */
sealed interface CodeNoteParentScope {
  fun matches(parent: CodeNoteParentRef): Boolean

  data object All : CodeNoteParentScope {
    override fun matches(parent: CodeNoteParentRef): Boolean = true
  }

  data class OfType(val typeId: String) : CodeNoteParentScope {
    override fun matches(parent: CodeNoteParentRef): Boolean = parent.typeId == typeId
  }

  data class One(val parent: CodeNoteParentRef) : CodeNoteParentScope {
    /**
     * Uses ==, so matching follows CodeNoteParentRef's equals rather than comparing typeId alone.
     */
    override fun matches(parent: CodeNoteParentRef): Boolean = parent == this.parent
  }
}
