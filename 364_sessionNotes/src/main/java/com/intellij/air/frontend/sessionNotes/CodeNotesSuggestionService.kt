/*
 * Both kinds of suggestion share one ending: a view model is built for the path, and suggestionOf
 * pairs it with a CodeNotesSuggestionView component for the same project.
 */
package com.intellij.air.frontend.sessionNotes

import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestion
import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestionPlacement
import com.intellij.air.frontend.prompt.api.AgentPromptNotesSuggestionService
import com.intellij.air.frontend.prompt.api.AgentPromptOwnedContextTarget
import com.intellij.air.shared.core.identity.LocalSessionIdentity
import com.intellij.air.thread.view.AgentSessionCodeReviewService
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Notes-suggestion factory. Builds a suggestion view for the **unattached** path (from the owned context
 * targets) or the **pending** path (for the given sessions).
 */
class CodeNotesSuggestionService : AgentPromptNotesSuggestionService {
  /**
   * This path never returns null; the view model reads the owned targets from the flow it is
   * given.
   */
  override fun unattachedNotesFor(
      project: Project,
      scope: CoroutineScope,
      targets: Flow<AgentPromptOwnedContextTarget>,
      placement: AgentPromptNotesSuggestionPlacement,
  ): AgentPromptNotesSuggestion {
    val viewModel = UnattachedNotesSuggestionViewModelImpl(
      project = project,
      scope = scope,
      targets = targets,
      placement = placement,
    )
    return suggestionOf(project, viewModel)
  }

  override fun pendingNotesFor(
      project: Project,
      scope: CoroutineScope,
      sessions: StateFlow<LocalSessionIdentity>,
      placement: AgentPromptNotesSuggestionPlacement,
  ): AgentPromptNotesSuggestion? {
    // Without a registered review service there is nothing to preview.
    val reviewService = project.getService(AgentSessionCodeReviewService::class.java) ?: return null
    // The notes service is passed as a lambda, so the project lookup happens only when the view
    // model calls it, not here.
    val viewModel = PendingNotesSuggestionViewModelImpl(
      sessions = sessions,
      scope = scope,
      reviewService = reviewService,
      placement = placement,
      notesServiceProvider = { project.service<AgentSessionsCodeNotesService>() },
    )
    return suggestionOf(project, viewModel)
  }

  /**
   * Each call builds a new view component, and that component and the returned suggestion hold the
   * same view model.
   */
  private fun suggestionOf(project: Project, viewModel: CodeNotesSuggestionViewModel): AgentPromptNotesSuggestion =
      CodeNotesSuggestion(viewModel = viewModel, component = CodeNotesSuggestionView(project, viewModel).component)
}
