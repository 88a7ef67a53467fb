package com.intellij.air.backend.session.runtime.service

import com.intellij.air.shared.threads.model.AgentSessionChangedFilesKey
import com.intellij.air.shared.threads.model.AgentSessionDiffScope
import com.intellij.openapi.vcs.changes.Change
import org.jetbrains.annotations.ApiStatus

/**
 * Loads the diff changes of a session under a tree path.
 */
@ApiStatus.Internal
interface AgentSessionDiffChanges {
  /** Returns the diff `Change`s under [treePath] for [sessionKey] and [scope]. */
  suspend fun loadSessionDiffChanges(
    treePath: String,
    sessionKey: AgentSessionChangedFilesKey?,
    scope: AgentSessionDiffScope,
  ): Map<String, Change>?
}
