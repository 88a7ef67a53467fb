/*
 * Starts a new-session draft launch from the inline prompt by forwarding its context to the inline
 * prompt service. The chain comes from the chain view model's current state when present,
 * otherwise from the chained session given at creation. The request gets a draft title built from
 * composer and fallbackTitle, while the review scope and telemetry id come from composerState.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.AgentNewSessionChain
import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.prompt.ui.AgentPromptLaunchProgress
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.project.Project

import kotlin.jvm.internal.Ref

internal suspend fun launchInlineNewThreadPrompt(
  chainViewModel: Ref.ObjectRef<ChainedSessionOptionsViewModel?>,
  chainedSession: AgentNewSessionChain?,
  request: AgentPromptLaunchRequest,
  composer: AgentNewSessionComposerState,
  fallbackTitle: String,
  composerState: AgentNewSessionComposerState,
  service: AgentThreadsInlineNewThreadPromptService,
  project: Project,
  sessionWorkspaceId: SessionWorkspaceId,
  projectDirectory: String,
  entryPoint: AgentEntryPoint,
  surfaceKey: AgentThreadViewSurfaceKey,
  preferredSessionsWindow: Boolean?,
  placeholderThreadIdentity: String,
  placeholderLaunchTargetId: String,
  sessionFolderId: SessionFolderId?,
  progress: AgentPromptLaunchProgress,
): AgentPromptLaunchResult {
  // Any missing link (no view model, no state, no value or a null chain) falls back to
  // chainedSession, which may itself be null and is passed on unchanged.
  val currentChain = chainViewModel.element?.state?.value?.chain ?: chainedSession
  // Returns the service's launch result as is; composer feeds only the draft title, while
  // composerState supplies the review scope and telemetry session id.
  return service.launchNewSessionDraftRequest(
    project = project,
    sessionWorkspaceId = sessionWorkspaceId,
    projectDirectory = projectDirectory,
    entryPoint = entryPoint,
    surfaceKey = surfaceKey,
    preferredSessionsWindow = preferredSessionsWindow,
    request = request.withDraftTitle(composer, fallbackTitle),
    changedFilesReviewScope = composerState.changedFilesReviewScope,
    placeholderThreadIdentity = placeholderThreadIdentity,
    placeholderLaunchTargetId = placeholderLaunchTargetId,
    chain = currentChain,
    sessionFolderId = sessionFolderId,
    progress = progress,
    telemetrySessionId = composerState.telemetrySessionId,
  )
}
