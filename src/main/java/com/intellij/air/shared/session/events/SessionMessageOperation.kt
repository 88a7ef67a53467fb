package com.intellij.air.shared.session.events

import org.jetbrains.annotations.ApiStatus

/**
 * Wire-level message operation.
 *
 * [Append] is encoded as a null [wireValue]; patch/replace cases set [wireValue] to their string
 * label. Unknown or missing values decode to [Append].
 */
@ApiStatus.Internal
enum class SessionMessageOperation(val wireValue: String?) {
  Append(null),
  Patch("patch"),
  Replace("replace");

  companion object {
    /**
     * Append round-trips through null. Matching is case-sensitive, so "Patch" or "REPLACE" also
     * decodes to Append.
     */
    fun fromWireValue(value: String?): SessionMessageOperation = when (value) {
      "patch" -> Patch
      "replace" -> Replace
      else -> Append
    }
  }
}
