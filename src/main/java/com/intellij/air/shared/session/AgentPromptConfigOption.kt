/*
 * Recognizes fast-mode option ids, ignoring case and punctuation.
 */
package com.intellij.air.shared.session

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun isAgentFastModeOptionId(optionId: String): Boolean {
  // For example, "Fast-Mode" normalizes to "fastmode".
  val normalizedId = optionId.lowercase().filter(Char::isLetterOrDigit)
  return normalizedId == "fast" || normalizedId == "fastmode"
}
