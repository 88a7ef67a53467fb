/*
 * Holds everything one run of a single prompt needs: the project and workspace, the directory and
 * launch route, the prompt text and title, the model choice, and a time limit.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.AgentServiceSessionKind
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project
import java.nio.file.Path
import kotlin.time.Duration
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Internal
data class AgentOneShotPromptRequest(
  val project: Project,
  val workspaceId: SessionWorkspaceId,
  val projectDirectory: Path,
  val route: AgentLaunchRoute,
  val prompt: String,
  val title: String,
  val modelChoice: AgentOneShotModelChoice,
  val timeout: Duration,
  val entryPoint: AgentEntryPoint = AgentEntryPoint.PROMPT,
  val serviceKind: AgentServiceSessionKind? = null,
  val hideTerminalTab: Boolean = true,
  val hasNextCandidate: Boolean = false,
)
