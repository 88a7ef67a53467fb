/*
 * Yields index ranges of whitespace-separated tokens; the last token counts only if whitespace
 * follows it or allowEndOfInput is true.
 */
package com.intellij.air.frontend.session.view.gui

import kotlin.sequences.SequenceScope

private suspend fun SequenceScope<IntRange>.completedCommandTokenRanges(
  text: String,
  allowEndOfInput: Boolean,
) {
  var index = 0
  while (index < text.length) {
    while (index < text.length && text[index].isWhitespace()) {
      index += 1
    }
    val start = index
    while (index < text.length && !text[index].isWhitespace()) {
      index += 1
    }
    // Example: "/a b" with allowEndOfInput false yields 0..1 only.
    if (start < index && (index < text.length || allowEndOfInput)) {
      yield(start until index)
    }
  }
}
