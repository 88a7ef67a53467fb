/*
 * Connects a workspace launch to the inline new-session surface. When a launch asks to show
 * progress, the host blocks submits while the launch runs and reads the composer state. It then
 * swaps the draft tab's content for the launch's progress component and returns a handle that can
 * later cancel the launch or restore the composer. The composer component is read through a shared
 * Ref that may be empty, with the initial state as fallback. Banner display is moved onto the UI
 * dispatcher.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceLaunchPresentation
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceLaunchPresentationHandle
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceLaunchPresentationHost
import com.intellij.air.frontend.prompt.ui.emptyState.AgentPromptInlineEmptyStateComponent
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.AgentThreadViewDeferredStartContent
import com.intellij.air.thread.view.replaceAgentNewSessionDraftContent
import com.intellij.openapi.application.UI
import com.intellij.openapi.project.Project
import javax.swing.JComponent
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext

private class InlinePromptPresentationHost(
  private val submitShield: AgentNewSessionSubmitShield,
  private val componentRef: Ref.ObjectRef<AgentPromptInlineEmptyStateComponent?>,
  private val initialComposerState: AgentNewSessionComposerState?,
  private val project: Project,
  private val surfaceKey: AgentThreadViewSurfaceKey,
  private val service: AgentThreadsInlineNewThreadPromptService,
  private val path: String,
  private val projectDirectory: String,
  private val profile: AgentPromptLaunchProfile,
  private val entryPoint: AgentEntryPoint,
  private val preferredSessionsWindow: Boolean?,
  private val placeholderThreadIdentity: String,
  private val placeholderLaunchTargetId: String,
) : AgentPromptWorkspaceLaunchPresentationHost {
  override suspend fun show(
    presentation: AgentPromptWorkspaceLaunchPresentation,
  ): AgentPromptWorkspaceLaunchPresentationHandle? {
    // Keep submissions blocked for as long as this launch coroutine is running.
    submitShield.holdUntil(currentCoroutineContext().job)

    // The live component's state is preferred, so edits made since creation are kept;
    // initialComposerState covers an empty Ref. If the Ref is empty and initialComposerState is
    // null, the result is null.
    val composerState = componentRef.element?.currentNewSessionComposerState() ?: initialComposerState
    if (composerState == null) {
      // With no composer state there is nothing a handle could restore, so the presentation is
      // released and the launch gets no handle.
      presentation.disposePresentation()
      return null
    }
    // The presentation's dispose becomes the content's dispose. composerState is captured once
    // here, so later reads return the state as it was at show time.
    val progressContent = AgentThreadViewDeferredStartContent(
      component = presentation.component,
      preferredFocusedComponent = presentation.preferredFocusedComponent,
      dispose = presentation.disposePresentation,
      currentNewSessionComposerState = { composerState },
      false,
    )
    if (!replaceAgentNewSessionDraftContent(
        project = project,
        surfaceKey = surfaceKey,
        content = progressContent,
      )
    ) {
      // If the surface refuses the swap, disposing progressContent runs the presentation's
      // dispose, and null tells the launch that no handle exists.
      progressContent.dispose()
      return null
    }

    // The handle gets the same launch settings plus the captured composerState, so restoreComposer
    // can rebuild the composer from that snapshot.
    return InlinePromptLaunchHandle(
      service = service,
      surfaceKey = surfaceKey,
      project = project,
      path = path,
      projectDirectory = projectDirectory,
      profile = profile,
      entryPoint = entryPoint,
      preferredSessionsWindow = preferredSessionsWindow,
      placeholderThreadIdentity = placeholderThreadIdentity,
      placeholderLaunchTargetId = placeholderLaunchTargetId,
      composerState = composerState,
    )
  }

  override suspend fun showComposerBanner(banner: JComponent): Boolean {
    // The helper works on the Swing component held in componentRef, so it runs on the UI
    // dispatcher; its Boolean is returned unchanged.
    return withContext(Dispatchers.UI) {
      // This call takes a componentRef argument, which this member has no parameter for, so it
      // resolves to the two-argument helper and does not recurse.
      showComposerBanner(
        componentRef = componentRef,
        banner = banner,
      )
    }
  }
}
