package com.intellij.air.acp.events.tools

import com.intellij.air.acp.models.OutputDelta

/**
 * Per-tool-call output cursor that turns output updates into [OutputDelta] values.
 * Tracks the character length and a hash of the output ingested so far
 * so it can decide between `replace` and `append`.
 */
class ToolOutputCursor {
  private var charLength: Int = 0
  private var prefixHash: Int = 0

  /**
   * Resolves a snapshot string against the cursor. The snapshot is append-eligible
   * only when its prefix matches the existing length and hash.
   */
  fun consumeSnapshot(output: String): OutputDelta? {
    // The length check must come first: matchesPrefix takes a substring of charLength characters
    // and would throw on shorter output.
    val isAppendEligible = output.length >= charLength && matchesPrefix(output)
    if (!isAppendEligible) {
      reset(output)
      return OutputDelta(text = output, mode = "replace")
    }
    // An identical snapshot produces no delta.
    if (output.length == charLength) return null
    val suffix = output.substring(charLength)
    return consumeAppend(suffix)
  }

  /** Appends a suffix to the tracked output. */
  fun consumeAppend(delta: String): OutputDelta? {
    if (delta.isEmpty()) return null
    for (ch in delta) {
      // Same recurrence as String.hashCode with Int wraparound, so the running value equals the
      // hash of all ingested text; "ab" from zero gives 31 * 97 + 98 = 3105.
      prefixHash = 31 * prefixHash + ch.code
    }
    charLength += delta.length
    return OutputDelta(text = delta, mode = "append")
  }

  val snapshot: ToolOutputCursor
    get() = ToolOutputCursor().also { copy ->
      copy.charLength = charLength
      copy.prefixHash = prefixHash
    }

  private fun reset(output: String) {
    charLength = output.length
    prefixHash = output.hashCode()
  }

  private fun matchesPrefix(output: String): Boolean {
    // Compute the polynomial hash of the prefix that the cursor previously
    // ingested. If that hash equals the stored value, the snapshot is an
    // append of the prior text.
    val prefixChars = output.substring(0, charLength)
    return prefixChars.hashCode() == prefixHash
  }
}
