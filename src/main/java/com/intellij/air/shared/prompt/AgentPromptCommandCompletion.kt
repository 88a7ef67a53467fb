/*
 * Returns the slash command token at the start of a prompt, or null if there is none.
 */
package com.intellij.air.shared.prompt

import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
fun agentPromptLeadingSlashCommandToken(prompt: String): String? {
  val normalized = prompt.trimStart()
  if (!normalized.startsWith('/')) {
    return null
  }
  // Leading whitespace is skipped and the token ends at the first whitespace, so "  /fix this"
  // gives "/fix" and a lone "/" gives "/".
  return normalized.takeWhile { character -> !character.isWhitespace() }
}
