package com.intellij.air.frontend.prompt.completion

import com.intellij.air.shared.prompt.agentPromptMentionTokenAt

/**
 * Finds where the word being completed starts: the position just after the last whitespace before [offset].
 */
internal fun findTokenStart(text: CharSequence, offset: Int): Int {
  // The offset is clamped so an out-of-range offset cannot throw. Example: "ab cd" at offset 5
  // gives 3, and offset 0 gives 0.
  val safeOffset = offset.coerceIn(0, text.length)
  var i = safeOffset - 1
  while (i >= 0 && !text[i].isWhitespace()) i--
  return i + 1
}

/**
 * The mention token at [offset], or null.
 *
 * @see agentPromptMentionTokenAt
 */
internal fun mentionTokenAt(text: CharSequence, offset: Int): String? = agentPromptMentionTokenAt(text, offset)
