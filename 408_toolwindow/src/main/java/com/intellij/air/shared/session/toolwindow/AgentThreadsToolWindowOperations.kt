/*
 * Declares the remote operations the agent threads tool window can invoke. Each is a
 * RemoteOperationDescriptor that names the operation and binds serializers for its request,
 * success result and error result. In all five the success result is Unit, so any typed data an
 * operation returns comes through the error-result type.
 */
package com.intellij.air.shared.session.toolwindow

import com.intellij.air.shared.core.operation.RemoteOperationDescriptor
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.threads.SessionLinkSourceOpen
import com.intellij.platform.project.ProjectId

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

import org.jetbrains.annotations.ApiStatus

/**
 * The error result is a nullable ProjectId, so a failure may carry a project id or none at all.
 */
@ApiStatus.Internal
val AGENT_WORKSPACE_PROJECT_OPEN: RemoteOperationDescriptor<AgentWorkspaceProjectOpenRequest, Unit, ProjectId?> = RemoteOperationDescriptor(
  name = "toolwindow.workspaceProject.open",
  requestSerializer = AgentWorkspaceProjectOpenRequest.serializer(),
  successResultSerializer = Unit.serializer(),
  errorResultSerializer = ProjectId.serializer().nullable,
)

/**
 * A failure carries a SessionLinkSourceOpen value, encoded with that type's generated serializer.
 */
@ApiStatus.Internal
val AGENT_SESSION_LINK_OPEN_IN_SOURCE_PROJECT: RemoteOperationDescriptor<AgentSessionLinkSourceOpenRequest, Unit, SessionLinkSourceOpen> = RemoteOperationDescriptor(
  name = "toolwindow.sessionLink.openInSourceProject",
  requestSerializer = AgentSessionLinkSourceOpenRequest.serializer(),
  successResultSerializer = Unit.serializer(),
  errorResultSerializer = SessionLinkSourceOpen.serializer(),
)

/**
 * Both result types are Unit, so neither success nor failure carries data beyond the outcome
 * itself.
 */
@ApiStatus.Internal
val AGENT_SESSIONS_WINDOW_OPEN: RemoteOperationDescriptor<AgentSessionsWindowOpenRequest, Unit, Unit> = RemoteOperationDescriptor(
  name = "toolwindow.sessionsWindow.open",
  requestSerializer = AgentSessionsWindowOpenRequest.serializer(),
  successResultSerializer = Unit.serializer(),
  errorResultSerializer = Unit.serializer(),
)

/**
 * A failure carries an AgentThreadsToolWindowOpenThreadResultDto. Changing that type alters the
 * serialized error payload that both ends exchange.
 */
@ApiStatus.Internal
val AGENT_THREAD_OPEN_BY_REF: RemoteOperationDescriptor<AgentThreadOpenByRefRequest, Unit, AgentThreadsToolWindowOpenThreadResultDto> = RemoteOperationDescriptor(
  name = "toolwindow.thread.openByRef",
  requestSerializer = AgentThreadOpenByRefRequest.serializer(),
  successResultSerializer = Unit.serializer(),
  errorResultSerializer = AgentThreadsToolWindowOpenThreadResultDto.serializer(),
)

/**
 * The deferred launch reports failure as an AgentPromptLaunchResult rather than as a dedicated
 * error type.
 */
@ApiStatus.Internal
val AGENT_DEFERRED_THREAD_LAUNCH: RemoteOperationDescriptor<AgentDeferredThreadLaunchRequest, Unit, AgentPromptLaunchResult> = RemoteOperationDescriptor(
  name = "toolwindow.thread.launchDeferred",
  requestSerializer = AgentDeferredThreadLaunchRequest.serializer(),
  successResultSerializer = Unit.serializer(),
  errorResultSerializer = AgentPromptLaunchResult.serializer(),
)
