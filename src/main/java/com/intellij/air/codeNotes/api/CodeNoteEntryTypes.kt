package com.intellij.air.codeNotes.api

/**
 * Known entry type strings.
 */
object CodeNoteEntryTypes {
  /** Conversational reply. */
  const val REPLY: String = "reply"

  /** Update of a note's finding. */
  const val UPDATE_FINDING: String = "update-finding"

  /** Status change. */
  const val UPDATE_STATUS: String = "update-status"

  /** The set of suggestions a user chose to apply. */
  const val FIX_SELECTION: String = "fix-selection"

  /** A "fix applied" mark. */
  const val FIX_APPLIED: String = "fix-applied"

  /** A "fix skipped" mark. */
  const val FIX_SKIPPED: String = "fix-skipped"
}
