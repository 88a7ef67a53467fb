package com.intellij.air.backend.mobile.ahp

object AirAhpCatalogueCursor {
  private const val PREFIX = "s:"

  /** Wrap a store row offset as the opaque token a caller round-trips back. */
  fun of(offset: Int): String = "$PREFIX$offset"

  /** Unwrap a token back to its offset; anything that is not a prefixed decimal offset is a refusal. */
  fun offsetOf(cursor: String): Int {
    val digits = cursor.removePrefix(PREFIX)
    // The digit check refuses signs, spaces and an empty tail. toIntOrNull refuses overflow. For
    // example "s:40" gives 40, while "s:99999999999" is refused.
    cursor.startsWith(PREFIX).let { if (it && digits.isNotEmpty() && digits.all { c -> c in '0'..'9' }) digits.toIntOrNull() else null }
      ?.let { return it }
    throw AirAhpRefusal(-32602, "listSessions: unrecognised cursor '$cursor'")
  }
}
