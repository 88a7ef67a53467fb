/*
 * Converts attached-project DTOs from the tool window RPC into `AgentAttachedProject` models. It
 * also defines a logger and a fixed attach result for when the backend cannot be reached.
 */
package com.intellij.air.frontend.session.toolwindow.ui

import com.intellij.air.frontend.session.state.legacy.toPathRefOrNull
import com.intellij.air.shared.core.AttachProjectOutcome
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAttachProjectResultDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAttachedProjectDto
import com.intellij.air.shared.session.toolwindow.AgentThreadsToolWindowAttachedProjectsDto
import com.intellij.openapi.diagnostic.logger

private val LOG = logger<AgentThreadsWorkspaceRpcState>()

/**
 * This is a single shared result with the `BACKEND_UNAVAILABLE` outcome, reused rather than built
 * on each call.
 */
private val BACKEND_UNAVAILABLE_ATTACH_RESULT = AgentThreadsToolWindowAttachProjectResultDto(AttachProjectOutcome.BACKEND_UNAVAILABLE)

private fun AgentThreadsToolWindowAttachedProjectsDto.toModel(): List<AgentAttachedProject> =
  projects.map { project -> project.toModel() }

/**
 * The project directory goes through `toPathRefOrNull`, so the model's directory can be null while
 * the other fields are copied as-is.
 */
private fun AgentThreadsToolWindowAttachedProjectDto.toModel(): AgentAttachedProject =
  AgentAttachedProject(
    workspaceId = workspaceId,
    projectDirectory = projectDirectory.toPathRefOrNull(),
    kind = kind,
  )
