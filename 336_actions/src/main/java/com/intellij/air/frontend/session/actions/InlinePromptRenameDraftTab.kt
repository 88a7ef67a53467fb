/*
 * Renames a new-session draft tab after its prompt text, as a best-effort step. run() reads the
 * composer state through the shared Ref and derives a title from the prompt, using fallbackTitle
 * when needed. It asks the service to update the tab and refreshes the draft presentation only
 * when the service reports a rename.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.prompt.ui.emptyState.AgentPromptInlineEmptyStateComponent
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.thread.view.refreshAgentNewSessionDraftPresentation
import com.intellij.openapi.project.Project
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

private class InlinePromptRenameDraftTab(
  private val project: Project,
  private val componentRef: Ref.ObjectRef<AgentPromptInlineEmptyStateComponent?>,
  private val service: AgentThreadsInlineNewThreadPromptService,
  private val surfaceKey: AgentThreadViewSurfaceKey,
  private val fallbackTitle: String,
) {
  suspend fun run() {
    try {
      if (project.isDisposed) {
        return
      }

      // Either an empty Ref or a null promptText ends the run silently, with no rename.
      val composerState = componentRef.element?.currentNewSessionComposerState() ?: return
      val promptText = composerState.promptText ?: return
      val renamed = service.updateDraftTabTitle(
        project,
        surfaceKey,
        deriveAgentNewSessionDraftTitle(
          promptText = promptText,
          fallbackTitle = fallbackTitle,
        ),
      )
      // The refresh is skipped when updateDraftTabTitle returns false, so a tab whose title was
      // not changed is not redrawn.
      if (renamed) {
        refreshAgentNewSessionDraftPresentation(
          project = project,
          surfaceKey = surfaceKey,
        )
      }
    }
    catch (e: CancellationException) {
      // Cancellation is rethrown so the calling coroutine still stops; without this, the Throwable
      // catch below would swallow it.
      throw e
    }
    catch (t: Throwable) {
      // Any other failure is logged with the tab key and not rethrown, so a failed rename never
      // fails the caller.
      LOG.warn("Failed to rename New Session draft tab ${surfaceKey.tabKey}", t)
    }
  }
}
