/*
 * Wraps a note's ID string in a serializable value class that sorts and prints as the raw string.
 */
package com.intellij.air.codeNotes.api.model

import kotlinx.serialization.Serializable

/**
 * Unique ID of the code note.
 */
@Serializable
@JvmInline
value class CodeNoteId(val value: String) : Comparable<CodeNoteId> {
  override fun compareTo(other: CodeNoteId): Int {
    // Plain string comparison, so "10" sorts before "9".
    return this.value.compareTo(other.value)
  }

  override fun toString(): String {
    return this.value
  }
}
