/*
 * Renames a New Session draft tab to a title derived from the composer's current state, then asks
 * the draft service to refresh that tab's presentation. It stops quietly if the project is
 * disposed, the component is not yet set or no composer state exists. Cancellation is rethrown and
 * any other failure is only logged.
 */
package com.intellij.air.frontend.session.actions

import com.intellij.air.frontend.prompt.ui.emptyState.AgentPromptInlineEmptyStateComponent
import com.intellij.air.shared.session.AgentThreadViewSurfaceKey
import com.intellij.air.thread.view.AgentNewSessionDraftService
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.serviceAsync
import com.intellij.openapi.project.Project
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

internal class DraftTabTitleRefresher(
  private val project: Project,
  private val componentRef: Ref.ObjectRef<AgentPromptInlineEmptyStateComponent?>,
  private val service: AgentThreadsInlineNewThreadPromptService,
  private val surfaceKey: AgentThreadViewSurfaceKey,
  private val fallbackTitle: String,
) {
  suspend fun refresh() {
    try {
      if (project.isDisposed) {
        return
      }
      // The Ref may still hold null at this point, so a missing component ends the refresh without
      // error.
      val component = componentRef.element ?: return
      val state = component.currentNewSessionComposerState() ?: return
      val title = deriveAgentNewSessionDraftTitle(state, fallbackTitle)
      val renamed = service.updateDraftTabTitle(project, surfaceKey, title)
      // A false result means no rename took place, so the presentation refresh is skipped.
      if (!renamed) {
        return
      }
      ApplicationManager.getApplication().serviceAsync<AgentNewSessionDraftService>().refreshPresentation(project, surfaceKey)
    }
    catch (cancellationException: CancellationException) {
      throw cancellationException
    }
    catch (throwable: Throwable) {
      LOG.warn("Failed to rename New Session draft tab ${surfaceKey.tabKey}", throwable)
    }
  }
}
