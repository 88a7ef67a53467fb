package com.intellij.air.backend.session.view.gui

import com.intellij.air.backend.session.api.SessionPromptContextItem
import com.intellij.air.backend.session.api.SessionRef
import com.intellij.air.backend.session.log.getSessionId
import com.intellij.air.backend.session.log.getSessionLog

/**
 * Persists the prompt context files of the explicit items through the session log
 * and returns the resulting items.
 */
internal suspend fun durableExplicitItems(
  session: SessionRef,
  explicitItems: List<SessionPromptContextItem>,
): List<SessionPromptContextItem> {
  // The log and the session id both come from the same session reference. Use the returned items
  // rather than the input list.
  return getSessionLog(session).persistPromptContextFiles(getSessionId(session), explicitItems)
}
