package com.intellij.air.shared.session.vcs

import com.intellij.openapi.vcs.changes.Change
import java.nio.file.Path
import org.jetbrains.annotations.ApiStatus

/**
 * A null return from generate is separate from every AgentCommitMessageTextResult case, so callers
 * must handle both.
 */
@ApiStatus.Internal
interface AgentCommitMessageTextService {
  /**
   * Drive the commit-message flow. Reports progress events through [onEvent] as they happen,
   * then returns the terminal result.
   */
  suspend fun generate(
    changes: Collection<Change>,
    root: Path,
    branchName: String?,
    onEvent: (AgentCommitMessageTextEvent) -> Unit = {},
  ): AgentCommitMessageTextResult?
}
