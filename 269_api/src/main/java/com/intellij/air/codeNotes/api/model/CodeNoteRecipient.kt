/*
 * Wraps a recipient string; toString gives the raw value, unwrapped.
 */
package com.intellij.air.codeNotes.api.model

import kotlinx.serialization.Serializable

@Serializable
@JvmInline
value class CodeNoteRecipient(val value: String) {
  override fun toString(): String {
    return this.value
  }
}
