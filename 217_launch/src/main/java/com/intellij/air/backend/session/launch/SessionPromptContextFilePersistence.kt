package com.intellij.air.backend.session.launch

import com.intellij.air.backend.session.api.SessionPromptContextItem
import org.jetbrains.annotations.ApiStatus

/**
 * Persists prompt context attachments of a thread and returns the resulting context items.
 */
@ApiStatus.Internal
interface SessionPromptContextFilePersistence {
  /**
   * Callers should keep the returned items, which the contract above describes as the result of
   * persisting.
   */
  fun persist(path: String, threadId: String, contextItems: List<SessionPromptContextItem>): List<SessionPromptContextItem>
}
