/*
 * Launches inline New Session prompts. Each launch first takes a snapshot of the live composer
 * state on the UI dispatcher. It then passes that snapshot, together with the context fixed at
 * construction, to service.launchPreparedRequest inside submitShield.guardSubmit. The two Ref
 * holders are read at launch time rather than at construction, so a component or chain view model
 * set after the executor was built is still used. The launch result comes from that guarded call.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.AgentNewSessionChain
import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.prompt.ui.AgentPromptLaunchProgress
import com.intellij.air.frontend.prompt.ui.AgentPromptLaunchRequestExecutor
import com.intellij.air.frontend.prompt.ui.emptyState.AgentPromptInlineEmptyStateComponent
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchRequest
import com.intellij.air.shared.prompt.AgentPromptLaunchResult
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.openapi.application.UI
import com.intellij.openapi.project.Project
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Most constructor values are fixed for the prompt's lifetime. Nullable ones, such as surfaceKey,
 * sessionWorkspaceId and the placeholder identifiers, are forwarded unchanged without defaults.
 */
internal class InlinePromptLaunchExecutor(
  private val submitShield: AgentNewSessionSubmitShieldManager,
  private val componentRef: Ref.ObjectRef<AgentPromptInlineEmptyStateComponent?>,
  private val chainViewModel: Ref.ObjectRef<ChainedSessionOptionsViewModel?>,
  private val chainedSession: AgentNewSessionChain?,
  private val fallbackTitle: String,
  private val composerState: AgentNewSessionComposerState,
  private val service: AgentThreadsInlineNewThreadPromptService,
  private val project: Project,
  private val sessionWorkspaceId: SessionWorkspaceId?,
  private val projectDirectory: String,
  private val entryPoint: AgentEntryPoint,
  private val surfaceKey: AgentThreadViewSurfaceKey?,
  private val preferredSessionsWindow: Boolean?,
  private val placeholderThreadIdentity: String?,
  private val placeholderLaunchTargetId: String?,
  private val sessionFolderId: SessionFolderId?,
) : AgentPromptLaunchRequestExecutor {
  override suspend fun launch(
    request: AgentPromptLaunchRequest,
    progress: AgentPromptLaunchProgress,
  ): AgentPromptLaunchResult {
    // Snapshot the live composer on the EDT before submitting.
    val composer = withContext(Dispatchers.UI) {
      // If the component or its composer state is missing, error() throws IllegalStateException.
      // This fails the launch before the submit shield is entered.
      componentRef.element?.currentNewSessionComposerState()
      ?: error("New Session composer state is unavailable")
    }
    // Only the service call runs inside guardSubmit. The composer snapshot above is taken outside
    // it, on the UI dispatcher.
    return submitShield.guardSubmit {
      // composer is the fresh snapshot, while composerState is the state given at construction,
      // and both are passed. chainViewModel.element is read at this point and may be null if no
      // chain options view model was set.
      service.launchPreparedRequest(
        project = project,
        sessionWorkspaceId = sessionWorkspaceId,
        existingProjectDirectory = projectDirectory,
        composer = composer,
        composerState = composerState,
        fallbackTitle = fallbackTitle,
        entryPoint = entryPoint,
        surfaceKey = surfaceKey,
        chainedSession = chainedSession,
        chainViewModel = chainViewModel.element,
        preferredSessionsWindow = preferredSessionsWindow,
        placeholderThreadIdentity = placeholderThreadIdentity,
        placeholderLaunchTargetId = placeholderLaunchTargetId,
        sessionFolderId = sessionFolderId,
        request = request,
        progress = progress,
      )
    }
  }
}
