/*
 * Carries what is needed to launch one session thread, requiring the thread id, route, workspace,
 * project directory and launch mode, while mode, prompt and publication settings fall back to
 * defaults.
 */
package com.intellij.air.backend.session.api

import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.core.thread.AgentModeKind
import com.intellij.air.shared.core.thread.AgentThreadLaunchMode
import com.intellij.air.shared.prompt.AgentPromptGenerationPreferences
import com.intellij.air.shared.session.AgentLaunchRoute
import com.intellij.air.shared.session.SessionPromptPreference
import org.jetbrains.annotations.ApiStatus

/**
 * By default a request has no mode id, the STANDARD mode kind, no initial prompt or prompt
 * preferences, and no folder access request, and it is published.
 */
@ApiStatus.Internal
data class SessionLaunchRequest(
  val threadId: String,
  val route: AgentLaunchRoute,
  val sessionWorkspaceId: SessionWorkspaceId,
  val projectDirectory: String,
  val launchMode: AgentThreadLaunchMode,
  val sessionFolderAccessRequested: Boolean = false,
  val sessionModeId: String? = null,
  val sessionModeKind: AgentModeKind = AgentModeKind.STANDARD,
  val generationPreferences: AgentPromptGenerationPreferences = AgentPromptGenerationPreferences(),
  val initialPromptPreferences: List<SessionPromptPreference> = emptyList(),
  val initialPrompt: SessionPromptRequest? = null,
  val published: Boolean = true,
)
