/*
 * Serializable reference that locates one thread in the GUI: the session identity, its workspace,
 * a project directory that must not be blank, and the frame project, plus optional subagent and
 * async-task ids. The getters below derive the session id and choose the transcript address from
 * these fields.
 */
package com.intellij.air.shared.session.view.gui

import com.intellij.air.shared.core.identity.LocalSessionId
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.shared.core.identity.SessionTranscriptAddress
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
@Serializable
data class ThreadGuiRef(
  val localSessionIdentity: LocalSessionIdentity,
  val sessionWorkspaceId: SessionWorkspaceId,
  val projectDirectory: String,
  val frameProject: ProjectId,
  val subagentId: String? = null,
  val asyncTaskId: String? = null,
) {
  init {
    require(projectDirectory.isNotBlank()) { "ThreadGuiRef.projectDirectory must not be blank" }
  }

  val localSessionId: LocalSessionId
    get() = localSessionIdentity.localSessionId

  /**
   * Any non-null subagentId, even an empty one, selects the subagent transcript; asyncTaskId does
   * not affect the choice.
   */
  val transcriptAddress: SessionTranscriptAddress
    get() = if (subagentId != null) {
      SessionTranscriptAddress.Subagent(localSessionId, subagentId)
    }
    else {
      SessionTranscriptAddress.Session(localSessionId)
    }
}
