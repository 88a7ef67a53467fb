/*
 * Shows a workspace launch presentation in place of the draft in the inline new-thread prompt on
 * one surface. show first engages the submit shield with the calling coroutine's job, then derives
 * a composer state on the UI dispatcher from the live component and chain view model refs, passing
 * the initial state and chained session as fallbacks. The presentation is wrapped as deferred
 * start content and swapped into the service's draft slot, and only a successful swap yields a
 * handle that carries the launch parameters and that same composer state.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.AgentNewSessionChain
import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceLaunchPresentation
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceLaunchPresentationHandle
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceLaunchPresentationHost
import com.intellij.air.frontend.prompt.ui.emptyState.AgentPromptInlineEmptyStateComponent
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.session.SessionFolderId
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentThreadViewDeferredStartContent
import com.intellij.openapi.application.UI
import com.intellij.openapi.project.Project

import javax.swing.JComponent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

import kotlin.jvm.internal.Ref

internal class InlineNewThreadPromptComponent(
  private val submitShield: AgentNewSessionSubmitShieldManager,
  private val service: AgentThreadsInlineNewThreadPromptService,
  private val project: Project,
  private val surfaceKey: AgentThreadViewSurfaceKey,
  private val componentRef: Ref.ObjectRef<AgentPromptInlineEmptyStateComponent?>,
  private val initialComposerState: AgentNewSessionComposerState,
  private val chainViewModel: Ref.ObjectRef<ChainedSessionOptionsViewModel?>,
  private val chainedSession: AgentNewSessionChain?,
  private val entryPoint: AgentEntryPoint,
  private val sessionFolderId: SessionFolderId?,
  private val sessionWorkspaceId: SessionWorkspaceId,
  private val projectDirectory: String,
  private val profile: AgentPromptLaunchProfile,
  private val preferredSessionsWindow: Boolean?,
  private val placeholderThreadIdentity: String,
  private val placeholderLaunchTargetId: String,
) : AgentPromptWorkspaceLaunchPresentationHost {
  /**
   * Returns null, with nothing left installed, when no composer state can be resolved or the
   * service declines the swap.
   */
  override suspend fun show(presentation: AgentPromptWorkspaceLaunchPresentation): AgentPromptWorkspaceLaunchPresentationHandle? {
    // Runs before the first suspension point, so the shield is held before the UI dispatcher
    // switch below.
    submitShield.holdUntil(currentCoroutineContext().job)
    // Reads the inline component and chain view model on the UI dispatcher because they are
    // Swing-side state; a null result ends show before any content is built.
    val composerState = withContext(Dispatchers.UI) {
      composerStateFor(
        componentRef = componentRef,
        fallbackComposerState = initialComposerState,
        chainViewModelRef = chainViewModel,
        fallbackChain = chainedSession,
        entryPoint = entryPoint,
        sessionFolderId = sessionFolderId,
        presentation = presentation,
      )
    } ?: return null
    // The provider lambda returns the state captured above, so later reads see this snapshot
    // rather than edits made in the composer afterwards.
    val progressContent = AgentThreadViewDeferredStartContent(
      component = presentation.component,
      preferredFocusedComponent = { presentation.preferredFocusedComponent },
      disposePresentation = presentation.disposePresentation,
      composerStateProvider = { composerState },
      false,
    )
    val replaced = service.replaceDraftContent(project, surfaceKey, progressContent, false)
    // Content the service did not install has no other owner, so it is disposed here before giving
    // up.
    if (!replaced) {
      progressContent.dispose()
      return null
    }
    // The handle carries the same composer state snapshot as the progress content, so both sides
    // of the launch agree on it.
    return InlinePromptWorkspaceHandle(
      service = service,
      surfaceKey = surfaceKey,
      project = project,
      sessionWorkspaceId = sessionWorkspaceId,
      projectDirectory = projectDirectory,
      profile = profile,
      entryPoint = entryPoint,
      preferredSessionsWindow = preferredSessionsWindow,
      placeholderThreadIdentity = placeholderThreadIdentity,
      placeholderLaunchTargetId = placeholderLaunchTargetId,
      composerState = composerState,
    )
  }

  /**
   * Switches to the UI dispatcher because the banner is placed into the live inline component; the
   * Boolean comes straight from composerBannerFor.
   */
  override suspend fun showComposerBanner(banner: JComponent): Boolean = withContext(Dispatchers.UI) { composerBannerFor(componentRef, banner) }
}
