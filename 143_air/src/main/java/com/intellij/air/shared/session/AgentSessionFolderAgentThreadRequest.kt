/*
 * Bundles the inputs for opening an agent thread in a session folder into one immutable,
 * serializable value. The thread title and folder-access flag default to null and false.
 * Construction fails fast when the project directory is blank.
 */
package com.intellij.air.shared.session

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.platform.project.ProjectId
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.ApiStatus

/**
 * Serializable request for opening an agent thread in an agent session folder.
 */
@ApiStatus.Internal
@Serializable
data class AgentSessionFolderAgentThreadRequest(
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: String,
  val profile: AgentPromptLaunchProfile,
  val invokingProjectId: ProjectId,
  val entryPoint: AgentEntryPoint,
  val folderId: String?,
  val prompt: String,
  val singleFlightDiscriminator: String,
  val threadTitle: String? = null,
  val sessionFolderAccessRequested: Boolean = false,
) {
  init {
    // require throws IllegalArgumentException with this message, so "" or "   " is rejected while
    // any path with a non-whitespace character passes.
    require(projectDirectory.isNotBlank()) {
      "A session folder agent request must have a project directory"
    }
  }
}
