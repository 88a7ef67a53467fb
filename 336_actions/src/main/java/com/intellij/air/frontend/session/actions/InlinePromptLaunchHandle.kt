/*
 * Lets a running workspace launch either cancel its pending draft request or rebuild the inline
 * new-session composer. It holds the launch settings the presentation host used when it showed the
 * progress view, plus the composer state taken at that moment. A restore can therefore recreate
 * the prompt as the user left it, with a caller-supplied banner.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.frontend.prompt.api.AgentPromptWorkspaceLaunchPresentationHandle
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.thread.view.replaceAgentNewSessionDraftContent
import com.intellij.openapi.project.Project
import javax.swing.JComponent

class InlinePromptLaunchHandle(
  private val service: AgentThreadsInlineNewThreadPromptService,
  private val surfaceKey: AgentThreadViewSurfaceKey,
  private val project: Project,
  private val path: String,
  private val projectDirectory: String,
  private val profile: AgentPromptLaunchProfile,
  private val entryPoint: AgentEntryPoint,
  private val preferredSessionsWindow: Boolean?,
  private val placeholderThreadIdentity: String,
  private val placeholderLaunchTargetId: String,
  private val composerState: AgentNewSessionComposerState,
) : AgentPromptWorkspaceLaunchPresentationHandle {
  override suspend fun cancelLaunch() {
    // Only the service's pending request for this surface is cancelled; this handle keeps no state
    // of its own to reset.
    service.cancelNewSessionDraftRequest(surfaceKey)
  }

  /**
   * Rebuilds the inline prompt from the captured settings and composerState, with the banner
   * passed in instead of the default one, then swaps it into the draft surface with
   * startDeferredContent set.
   */
  override suspend fun restoreComposer(banner: JComponent) {
    val restoredContent = service.createInlinePromptContent(
      project = project,
      path = path,
      projectDirectory = projectDirectory,
      profile = profile,
      entryPoint = entryPoint,
      surfaceKey = surfaceKey,
      preferredSessionsWindow = preferredSessionsWindow,
      placeholderThreadIdentity = placeholderThreadIdentity,
      placeholderLaunchTargetId = placeholderLaunchTargetId,
      chainedSession = composerState.chainedSession,
      initialComposerState = composerState,
      bannerOverride = banner,
    )
    if (!replaceAgentNewSessionDraftContent(
        project = project,
        surfaceKey = surfaceKey,
        content = restoredContent,
        startDeferredContent = true,
      )
    ) {
      // A false result means the surface did not take restoredContent, so it is disposed here and
      // not left undisposed.
      restoredContent.dispose()
    }
  }
}
