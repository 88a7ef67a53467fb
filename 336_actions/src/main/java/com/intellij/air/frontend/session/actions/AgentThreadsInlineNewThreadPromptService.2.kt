/*
 * Opens an inline new-thread prompt, and when the composer state carries a changed-files review
 * scope, brackets the opening with beginOpening and endOpening on a shared draft-request tracker.
 * Both tracker calls run on the UI dispatcher, and the call is skipped entirely if beginOpening
 * returns false.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.launch.AgentNewSessionComposerState
import com.intellij.air.shared.core.identity.SessionWorkspaceId
import com.intellij.air.shared.prompt.AgentPromptLaunchProfile
import com.intellij.air.shared.threads.AgentEntryPoint
import com.intellij.air.shared.threads.model.AgentChangedFilesReportScope
import com.intellij.openapi.application.UI
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

@Service(Service.Level.APP)
internal class AgentThreadsInlineNewThreadPromptService() {
  /**
   * Shared by every caller of this application-level service; this method touches it only on the
   * UI dispatcher.
   */
  private val draftRequests = AgentNewSessionDraftRequestState()

  internal suspend fun openInlinePromptSuspending(
    sessionWorkspaceId: SessionWorkspaceId,
    projectDirectory: String,
    profile: AgentPromptLaunchProfile,
    currentProject: Project,
    entryPoint: AgentEntryPoint,
    initialComposerState: AgentNewSessionComposerState? = null,
  ) {
    val reviewScope: AgentChangedFilesReportScope? = initialComposerState?.changedFilesReviewScope
    // With no review scope nothing is tracked and the prompt opens unconditionally.
    if (reviewScope != null) {
      val opened = withContext(Dispatchers.UI) {
        draftRequests.beginOpening(reviewScope)
      }
      // Returning before the try means endOpening runs only for scopes this call actually began.
      if (!opened) {
        return
      }
    }
    try {
      openInlinePromptOnce(
        sessionWorkspaceId = sessionWorkspaceId,
        projectDirectory = projectDirectory,
        profile = profile,
        currentProject = currentProject,
        entryPoint = entryPoint,
        initialComposerState = initialComposerState,
      )
    }
    finally {
      // Release the review scope even if the coroutine was cancelled
      if (reviewScope != null) {
        // NonCancellable lets this context switch run even after cancellation, which would
        // otherwise throw and skip endOpening.
        withContext(NonCancellable + Dispatchers.UI) {
          draftRequests.endOpening(reviewScope)
        }
      }
    }
  }

}
