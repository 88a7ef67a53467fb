/*
 * Describes which session tree node should be selected. The target can be a session, optionally
 * narrowed to one of its changed files, a sub-agent of a session, or a changed file that belongs
 * to no session.
 */
package com.intellij.air.frontend.session.toolwindow.tree

import com.intellij.air.frontend.session.state.ChangedFileEntityId
import com.intellij.air.frontend.session.state.SessionId
import com.intellij.air.frontend.session.state.SessionSubAgentId

internal sealed interface RequestedSessionTreeSelection {
  val sessionId: SessionId?

  data class Session(
    override val sessionId: SessionId,
    val changedFileId: ChangedFileEntityId? = null,
  ) : RequestedSessionTreeSelection

  data class SubAgent(
    override val sessionId: SessionId,
    val subAgentId: SessionSubAgentId,
  ) : RequestedSessionTreeSelection

  data class OtherChanges(
    val fileId: ChangedFileEntityId,
  ) : RequestedSessionTreeSelection {
    /**
     * Other changes are tied to no session, so this always returns null and callers must handle a
     * missing session id.
     */
    override val sessionId: SessionId?
      get() = null
  }
}
