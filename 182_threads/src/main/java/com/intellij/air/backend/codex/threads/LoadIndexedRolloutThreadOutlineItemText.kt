package com.intellij.air.backend.codex.threads

import com.intellij.air.backend.codex.threads.backend.rollout.CodexRolloutParser
import com.intellij.diagnostic.rethrowControlFlowException
import java.nio.file.Path

// Yields null when the item belongs to a different thread or cannot be read.
private suspend fun loadIndexedRolloutThreadOutlineItemText(rolloutPath: String, itemId: String, threadId: String): String? {
  try {
    // Text is returned only when the item belongs to threadId; a missing item also yields null.
    return CodexRolloutParser().parseOutlineItemText(Path.of(rolloutPath), itemId = itemId)?.takeIf { itemText ->
          itemText.threadId == threadId
      }?.text
  }
  catch (e: Throwable) {
    rethrowControlFlowException(throwable = e)
    LOG.warn("Failed to load Codex rollout outline item text", e)
  }
  return null
}
