/*
 * Holds the inputs for creating a chained session: the workspace, project directory, agent, launch
 * profile, prompt and predecessor sessions. Most properties are @JvmField for direct Java access,
 * and the two derived strings get explicit JVM getter names.
 */
package com.intellij.air.backend.session.log.models

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentId
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.events.SessionChainPredecessor
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project
import kotlin.io.path.invariantSeparatorsPathString
import kotlin.jvm.JvmField
import org.jetbrains.annotations.ApiStatus
import java.nio.file.Path

@ApiStatus.Internal
data class CreateChainedSessionRequest(
  @JvmField val workspaceId: SessionWorkspaceId,
  @JvmField val projectDirectory: Path,
  val agentId: AgentId,
  @JvmField val launchProfileId: String? = null,
  @JvmField val launchProfile: AgentPromptLaunchProfile,
  @JvmField val title: String? = null,
  @JvmField val prompt: AgentPromptInitialMessageRequest,
  @JvmField val predecessors: List<SessionChainPredecessor>,
  @JvmField val entryPoint: AgentEntryPoint = AgentEntryPoint.TREE_ROW,
  @JvmField val currentProject: Project? = null,
  @JvmField val triggerOnPredecessorUpdates: Boolean = false,
) {
  @get:JvmName("getWorkspaceIdString")
  val workspaceIdString: String get() = workspaceId.value

  /**
   * normalize drops "." and "name/.." segments, and the separators become forward slashes, so
   * "/p/x/../a" yields "/p/a". The path is not made absolute.
   */
  @get:JvmName("getProjectDirectoryString")
  val projectDirectoryString: String get() = projectDirectory.normalize().invariantSeparatorsPathString
}
