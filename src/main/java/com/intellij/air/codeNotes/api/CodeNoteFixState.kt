package com.intellij.air.codeNotes.api

/**
 * A note's fix lifecycle from the UI's point of view.
 */
sealed interface CodeNoteFixState {
  /** No fix is supported. */
  data object Unsupported : CodeNoteFixState

  /** Fixable, nothing in flight, nothing done. */
  data object Available : CodeNoteFixState

  /** Waiting to run; [cancelable] tells whether the request may be cancelled. */
  data class Queued(val cancelable: Boolean) : CodeNoteFixState

  /** The fix has been applied. */
  data object Applied : CodeNoteFixState
}
