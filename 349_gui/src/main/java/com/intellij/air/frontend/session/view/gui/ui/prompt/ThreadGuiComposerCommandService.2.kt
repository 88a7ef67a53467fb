/*
 * Finds whitespace-separated tokens in composer text that are recognized commands, and removes a
 * chosen token from the text. commandTokenCandidates walks the ranges from
 * completedCommandTokenRanges and filters them against the session metadata's completion entries,
 * its selector commands and the literal /play. It yields candidates lazily, so callers can stop at
 * the first match. withoutCommandToken then cuts one such range out and collapses the whitespace
 * at the seam.
 */
package com.intellij.air.frontend.session.view.gui.ui.prompt

import com.intellij.air.frontend.session.preferences.ThreadGuiSessionMetadata
import com.intellij.air.frontend.session.preferences.composerSelectorCommand
import com.intellij.air.shared.prompt.AgentPromptCommandCompletionEntry

private const val NEW_SESSION_ACTION_ID = "AgentThreads.MainToolbar.NewThread"

internal fun commandTokenCandidates(
  text: String,
  metadata: ThreadGuiSessionMetadata,
  allowEndOfInput: Boolean,
  requestedCommand: String? = null,
): Sequence<CommandTokenCandidate> = sequence {
  // Only the first entry for each command is kept, because putIfAbsent ignores later duplicates.
  val entriesByCommand = HashMap<String, AgentPromptCommandCompletionEntry>()
  for (entry in metadata.commandCompletionEntries) {
    entriesByCommand.putIfAbsent(entry.command, entry)
  }
  // Each token must begin with a known command's first character. '/' is added regardless of the
  // entries, so selector commands and /play can pass this prefilter.
  val commandStarts = entriesByCommand.keys.mapNotNullTo(HashSet()) { command -> command.firstOrNull() }
  commandStarts.add('/')
  for (tokenRange in completedCommandTokenRanges(text, allowEndOfInput)) {
    if (text[tokenRange.first] !in commandStarts) continue
    // With a requested command, only a token whose exact text equals it survives. Checking the
    // length plus startsWith avoids building a substring for every token.
    if (requestedCommand != null && (tokenRange.last - tokenRange.first + 1 != requestedCommand.length || !text.startsWith(requestedCommand, tokenRange.first))) {
      continue
    }
    val command = text.substring(tokenRange)
    val entry = entriesByCommand[command]
    // The yielded candidate may carry a null entry when the token matched only as a selector
    // command or /play.
    if (entry == null && composerSelectorCommand(metadata, command) == null && command != "/play") continue
    yield(CommandTokenCandidate(tokenRange, command, entry))
  }
}

/**
 * Yields each maximal non-whitespace run. A run ending at the end of text counts only if
 * allowEndOfInput is true, so with false, "/a b" yields only 0..1.
 */
private fun completedCommandTokenRanges(text: String, allowEndOfInput: Boolean): Sequence<IntRange> = sequence {
  var index = 0
  while (index < text.length) {
    while (index < text.length && text[index].isWhitespace()) index++
    val start = index
    while (index < text.length && !text[index].isWhitespace()) index++
    if (start < index && (index < text.length || allowEndOfInput)) yield(start until index)
  }
}

internal fun String.withoutCommandToken(tokenRange: IntRange): String {
  val prefix = substring(0, tokenRange.first)
  val suffix = substring(tokenRange.last + 1)
  return when {
    // For "a /x b", the prefix is "a " and the suffix is " b", giving "a b". When the token leads,
    // as in "/x b", the result is "b".
    suffix.firstOrNull()?.isWhitespace() == true -> prefix + suffix.trimStart()
    prefix.lastOrNull()?.isWhitespace() == true -> prefix.trimEnd() + suffix
    else -> prefix + suffix
  }
}
