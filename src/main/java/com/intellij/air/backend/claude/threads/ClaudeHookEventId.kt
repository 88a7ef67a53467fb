package com.intellij.air.backend.claude.threads

import kotlin.jvm.JvmField

/**
 * An event id of the form `prefix-sequence`.
 */
internal data class ClaudeHookEventId(@JvmField val prefix: String, @JvmField val sequence: Long) {
  companion object {
    /** Parses an event id; null for a value that is not a well-formed id. */
    fun parse(value: String): ClaudeHookEventId? {
      // Splits at the last dash, so the prefix may hold dashes: "a-b-7" gives prefix "a-b" and
      // sequence 7.
      val separator = value.lastIndexOf('-')
      // No dash, or a dash at index 0, would leave an empty prefix, so the value is rejected.
      if (separator <= 0) return null
      return ClaudeHookEventId(prefix = value.substring(0, separator),
                               sequence = value.substring(separator + 1).toLongOrNull() ?: return null)
    }
  }
}
