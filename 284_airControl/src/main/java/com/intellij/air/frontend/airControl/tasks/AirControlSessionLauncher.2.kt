/*
 * Builds the launch request for an agent session on one Air Control task. The prompt names the
 * issue and, when a port is given, where the server listens; the request sends it as the
 * machine-written first message.
 */
package com.intellij.air.frontend.airControl.tasks

import com.intellij.air.shared.prompt.AgentPromptAuthor
import com.intellij.air.shared.prompt.AgentPromptInitialMessageRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * With issue A-1 and port 8080, the command reads `AIR_CONTROL_PORT=8080 air-control workflow
 * --issue A-1` and a sentence asking for that port follows. With a null port, neither appears.
 */
internal fun airControlSessionPrompt(issue: String, port: Int?): String =
  "Take the Air Control task $issue: run `${airControlEnvironment(port)}air-control workflow " +
    "--issue $issue`" +
    (if (port == null) "" else ". Run each air-control command with `AIR_CONTROL_PORT=$port`")

/**
 * The trailing space separates the prefix from the command name.
 */
private fun airControlEnvironment(port: Int?): String =
  if (port == null) "" else "AIR_CONTROL_PORT=$port "

internal fun airControlLaunchRequest(
  target: AirControlLaunchTarget,
  profile: AgentPromptLaunchProfile,
  issue: String,
  port: Int?,
): AgentPromptLaunchRequest = AgentPromptLaunchRequest(
  workspaceIdValue = target.workspaceId,
  projectDirectory = target.projectDirectory,
  initialMessage = AgentPromptInitialMessageRequest(
    promptText = airControlSessionPrompt(issue, port),
    modeId = profile.sessionModeId,
    author = AgentPromptAuthor.MACHINE,
  ),
  profile = profile,
  hideMainShell = true,
)

/**
 * Suspends until the flow emits a non-null profile, skipping any nulls before it.
 */
suspend fun Flow<AgentPromptLaunchProfile?>.firstProfile(): AgentPromptLaunchProfile =
  filterNotNull().first()
