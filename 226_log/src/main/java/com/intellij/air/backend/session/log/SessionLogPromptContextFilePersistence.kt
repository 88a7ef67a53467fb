/*
 * Persists prompt-context files by treating the given path as a project directory, resolving that
 * directory's session event log and handing the thread's context items to it.
 */
package com.intellij.air.backend.session.log

import com.intellij.air.backend.session.api.SessionLogPathKey
import com.intellij.air.backend.session.api.SessionPromptContextItem
import com.intellij.air.backend.session.launch.SessionPromptContextFilePersistence
import com.intellij.air.backend.session.log.models.SessionId
import org.jetbrains.annotations.ApiStatus

/** Persists prompt-context files through the session event log of the project directory. */
@ApiStatus.Internal
class SessionLogPromptContextFilePersistence : SessionPromptContextFilePersistence {
  override fun persist(
    path: String,
    threadId: String,
    contextItems: List<SessionPromptContextItem>,
  ): List<SessionPromptContextItem> {
    // The string thread id is wrapped as a SessionId, and the returned items come straight from
    // the event log.
    return SessionEventLog.forKey(SessionLogPathKey.ofProjectDirectory(path))
      .persistPromptContextFiles(SessionId(threadId), contextItems)
  }
}
