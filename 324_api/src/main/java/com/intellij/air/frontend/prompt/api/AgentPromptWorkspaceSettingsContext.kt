package com.intellij.air.frontend.prompt.api

import com.intellij.openapi.project.Project
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import org.jetbrains.annotations.ApiStatus

/**
 * State and actions available while the shared prompt shell is hosting workspace settings.
 */
@ApiStatus.Internal
data class AgentPromptWorkspaceSettingsContext(
  val project: Project,
  val scope: CoroutineScope,
  val projectPath: () -> String?,
  val projectPathChanges: Flow<String?>,
  val selectLocalWorkspace: () -> Unit,
  val selectAlternateWorkspace: () -> Unit,
  val isInlinePrompt: Boolean,
  val launchPresentationHost: AgentPromptWorkspaceLaunchPresentationHost?,
)
